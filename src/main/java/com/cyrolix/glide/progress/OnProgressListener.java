package com.cyrolix.glide.progress;

/**
 * 图片下载进度回调
 */
public interface OnProgressListener {
    /**
     * @param isComplete 是否完成
     * @param percentage 进度百分比（0-100）
     * @param bytesRead  已读字节数
     * @param totalBytes 总字节数
     */
    void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes);
}
