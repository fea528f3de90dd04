/*
 * Declares the storage operations for upload-task records: insert, update with an affected-row
 * count, delete by entity, batch or all rows, and listing all tasks, a batch's tasks, or those
 * matching batch and server.
 */
package com.melvelor.room.dao;

import com.melvelor.room.entity.UploadFileTaskDaoEntity;

import java.util.List;

public interface UploadFileTaskDao {

    void insert(UploadFileTaskDaoEntity task);

    void delete(UploadFileTaskDaoEntity task);

    int update(UploadFileTaskDaoEntity task);

    void delete(String batchdId);

    void deleteAll();

    List<UploadFileTaskDaoEntity> queryAll();

    List<UploadFileTaskDaoEntity> queryTask(String batchdId);

    List<UploadFileTaskDaoEntity> queryTask(String batchdId, String serverId);

}
