/*
 * Runnable base for an upload task. run() only calls the subclass's upload method, and
 * stopUpload() only sets the volatile isStop flag, which takes effect when the subclass's loop
 * checks it.
 */
package com.melvelor.httpupload;

/**
 * 上传任务：在线程（池）中运行 HttpURLUploadThreadMethod，可随时停止
 */
public abstract class HttpUploadThread implements Runnable {

    /**
     * 已停止，子类在上传循环中检查
     */
    protected volatile boolean isStop = false;

    /**
     * 是否为视频上传
     */
    private boolean isVideo;

    @Override
    public void run() {
        HttpURLUploadThreadMethod();
    }

    /**
     * 执行上传
     */
    public abstract void HttpURLUploadThreadMethod();

    /**
     * 停止上传
     */
    public void stopUpload() {
        isStop = true;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
