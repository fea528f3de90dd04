/*
 * Tracks upload progress for one user's batch of files, linked to those files by batchdId.
 */
package com.melvelor.room.entity;

public class UploadFileTaskDaoEntity {

    public String userId;
    public int resourcesType;//1-本地资源列表 2-课堂上传
    public int uploadCount;//上传总条数
    public int currentUploadCount;//已上传条数
    public int currentIndex;//当前上传文件索引
    public String batchdId = "";

}
