package com.melvelor.common;

/**
 * 文件上传状态回调，按需覆写；batchId 为批次 id
 */
public abstract class HttpUploadCallBack {

    /**
     * 准备上传（也用于文件不存在等在上传前结束的状态）
     */
    public void prepareUpload(String batchId, UploadFileModel data) {
    }

    /**
     * 服务端已存在该文件
     */
    public void fileExists(String batchId, UploadFileModel data) {
    }

    /**
     * 开始上传
     */
    public void startUpload(String batchId, UploadFileModel data) {
    }

    /**
     * 取消上传
     */
    public void uploadCancelled(String batchId, UploadFileModel data) {
    }

    /**
     * 上传失败
     */
    public void uploadFailure(String batchId, UploadFileModel data) {
    }

    /**
     * 上传中（进度变化）
     */
    public void uploading(String batchId, UploadFileModel data) {
    }

    /**
     * 上传成功
     */
    public void uploadSuccess(String batchId, UploadFileModel data) {
    }

    /**
     * 等待手机网络
     */
    public void waitNetworkMobile(String batchId, UploadFileModel data) {
    }

    /**
     * 等待 WiFi
     */
    public void waitNetworkWiFi(String batchId, UploadFileModel data) {
    }

    /**
     * 连接超时
     */
    public void connTimeout(String batchId, UploadFileModel data) {
    }
}
