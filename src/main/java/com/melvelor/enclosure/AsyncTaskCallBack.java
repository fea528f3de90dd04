package com.melvelor.enclosure;

/**
 * 异步文件下载 工具类
 * */
public class AsyncTaskCallBack<T> implements AsyncFileDownloadInterface<T> {

    /**
     * 图片下载中
     * @param percentage
     */
    @Override
    public void onDownloadPercentage(String percentage) {

    }

    /**
     * 附件显示进度
     * @param percentage
     * @param url
     */
    @Override
    public void onDownloadPercentage(String percentage, String url) {

    }

    /**
     * 图片下载成功
     * @param result
     * @param typeFile
     */
    @Override
    public void onSuccess(T result, EnumFileType typeFile) {

    }

    /**
     * 文件下载错误
     */
    @Override
    public void onNetFileError() {

    }

    /**
     * 文件下载错误-- 下载空间不足
     */
    @Override
    public void onLocalDiskSmall() {

    }

    /**
     * 文件开始下载
     */
    @Override
    public void onStartDownload() {

    }
}
