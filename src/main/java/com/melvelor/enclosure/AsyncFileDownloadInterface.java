/*
 * Callback contract for a download task: start, progress as a percentage string, success with the
 * result and its EnumFileType, and two failure cases.
 */
package com.melvelor.enclosure;

/**
 * 异步文件下载接口
 * */

public interface AsyncFileDownloadInterface<T> {
    //图片下载中
    public void onDownloadPercentage(String percentage);
    /**
     * Also carries the source URL, so one listener can tell several downloads apart.
     */
    public void onDownloadPercentage(String percentage,String url);
    //图片下载成功
    public void onSuccess(T t, EnumFileType typeFile);
    //文件下载错误
    public void onNetFileError();
    //文件下载错误 下载空间不足
    public void onLocalDiskSmall();
    //文件开始下载
    public void onStartDownload();
}
