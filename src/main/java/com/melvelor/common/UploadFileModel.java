/*
 * Represents one file queued for upload as a java.io.File that also carries its upload
 * bookkeeping: server name and id, chunk offset and progress, speed text, location, batch id and
 * an UploadState. Once setCompressUrl holds a non-empty path, getPath returns that path and length
 * measures that file for non-videos, so code reading either sees the compressed copy instead of
 * the original. getExtensionFile and getUploadState fill in and cache a value on first call, and
 * the remaining members are plain getters and setters. NetworkConnection writes the state and
 * reads the batch id when no usable network is found.
 */
package com.melvelor.common;

import java.io.File;

/**
 * * 用于发送多个文件并显示进度
 */
public class UploadFileModel extends File {
    /**
     * Equals 3 * 1024 * 1024 = 3,145,728 bytes.
     */
    public static final int pieceSize = 1024 * 1024 * 3;

    private boolean isUpload;//已上传
    private boolean isThumbnail;//缩略图是否上传
    private int compressWidth;
    private int compressHeight;
    private String serverName;//上传到服务器上的名字,包含路径
    /**
     * The empty string marks the extension as not yet computed; getExtensionFile fills it on the
     * first call and keeps it.
     */
    private String extensionFile = "";//扩展名
    private int uploadType;// 上传文件的类型
    private String isWaitWifi; //是否显示等待Wifi
    private int fileType;// 文件类型
    private String shootDate; // 拍摄时间

    private long progressLength;// 上传的长度
    private boolean isPieceLast;//当前块是否是最后一块
    private String serverSavePath;//服务器上存放的地址
    private UploadState uploadState;// 状态
    private String serverId;//服务器上的ID
    private String methodName;//上传到服务器上的接口
    /**
     * Empty or null means there is no compressed copy, so getPath and length fall back to the
     * original file.
     */
    private String compressUrl = "";
    /**
     * offset and progressLength are independent fields, and nothing in this class keeps them in
     * step.
     */
    private long offset;// 分片上传，偏移量

    private String averageSpeed = "0KB/秒";
    private boolean isVideo;//是否是视频
    private String longitude;//定位的经度
    private String latitude; //定位的纬度
    private String videoThumbnail = "";//视频生成的缩略图的地址
    private String batchdId;//任务Id
    private String videoYearBookPath;//视频bucket的路径

    public UploadFileModel(String path) {
        super(path);
        // uploadType starts at -1 rather than the int default 0.
        uploadType = -1;
        isUpload = false;
        isThumbnail = false;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isThumbnail() {
        return isThumbnail;
    }

    public void setThumbnail(boolean thumbnail) {
        isThumbnail = thumbnail;
    }

    /**
     * 压缩后的文件宽度
     */
    public int getCompressWidth() {
        return compressWidth;
    }

    public void setCompressWidth(int compressWidth) {
        this.compressWidth = compressWidth;
    }

    /**
     * 压缩后的文件高度
     */
    public int getCompressHeight() {
        return compressHeight;
    }

    public void setCompressHeight(int compressHeight) {
        this.compressHeight = compressHeight;
    }

    /*获取文件后缀类型*/
    public String getExtensionFile() {
        // Computed on the first call and cached: the text after the last dot, with jpg, png, gif,
        // bmp, jpeg, DNG, HEIC and heic mapped to jpg, and mp4, MP4, mov, MOV, flv and FLV mapped
        // to mp4. For example "IMG_1.HEIC" gives jpg, "a.MOV" gives mp4 and "notes.txt" stays txt.
        // "b.JPG" stays JPG because matching is case-sensitive, and a name without a dot comes
        // back whole because lastIndexOf gives -1 and substring then starts at 0.
        if (extensionFile.length() == 0) {
            String str = getName();
            if (str != null && str.length() > 0) {
                extensionFile = str.substring(str.lastIndexOf(".") + 1);
                if (extensionFile.equals("jpg") || extensionFile.equals("png") ||
                        extensionFile.equals("gif") || extensionFile.equals("bmp") ||
                        extensionFile.equals("jpeg") || extensionFile.equals("DNG") || extensionFile.equals("HEIC") ||
                        extensionFile.equals("heic")) {
                    extensionFile = "jpg";
                } else if (extensionFile.equals("mp4") || extensionFile.equals("MP4") ||
                        extensionFile.equals("mov") || extensionFile.equals("MOV") ||
                        extensionFile.equals("flv") || extensionFile.equals("FLV")) {
                    extensionFile = "mp4";
                }
            }
        }
        return extensionFile;
    }

    /**
     * 上传时的当前进度
     */
    public long getProgressLength() {
        return progressLength;
    }

    public void setProgressLength(long progressLength) {
        this.progressLength = progressLength;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * 上传到服务器上的文件名
     */
    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 上传状态
     */
    public UploadState getUploadState() {
        // Replaces a null state with 准备上传 and stores it, so this getter never returns null, even
        // after setUploadState(null).
        if (uploadState == null) {
            uploadState = UploadState.准备上传;
        }
        return uploadState;
    }

    public void setUploadState(UploadState uploadState) {
        this.uploadState = uploadState;
    }

    /** 服务器的的文件标识 */
    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String getPath() {
        // A non-empty compressUrl replaces the constructor path for every caller of getPath.
        if (compressUrl != null && !compressUrl.isEmpty()) return compressUrl;
        return super.getPath();
    }

    public void setCompressUrl(String str) {
        compressUrl = str;
    }

    public String getCompressUrl() {
        return compressUrl;
    }

    @Override
    public long length() {
        // When exists() is false the method reports 0, whatever compressUrl holds.
        if(exists()){
            // Videos always report their original size, even when a compressUrl is set.
            if(isVideo){
                return super.length();
            }else{
                if (compressUrl == null || compressUrl.isEmpty()){
                    return super.length();
                }
                // For example, a 5,000,000-byte photo with an 800,000-byte compressed copy reports
                // 800,000; a compressUrl naming a missing file yields 0 from File.length.
                return new File(compressUrl).length();
            }
        }else{
            return 0;
        }
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public boolean isPieceLast() {
        return isPieceLast;
    }

    public void setPieceLast(boolean pieceLast) {
        isPieceLast = pieceLast;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getServerSavePath() {
        return serverSavePath;
    }

    public void setServerSavePath(String serverSavePath) {
        this.serverSavePath = serverSavePath;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        // Changes which file length measures when compressUrl is set.
        this.isVideo = isVideo;
    }

    public String getShootDate() {
        return shootDate;
    }

    public void setShootDate(String shootDate) {
        this.shootDate = shootDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    /**
     * NetworkConnection passes this id to the callback alongside the model, and the id may still
     * be null because nothing here initialises it.
     */
    public String getBatchdId() {
        return batchdId;
    }

    public void setBatchdId(String batchdId) {
        this.batchdId = batchdId;
    }

    public String getVideoYearBookPath() {
        return videoYearBookPath;
    }

    public void setVideoYearBookPath(String videoYearBookPath) {
        this.videoYearBookPath = videoYearBookPath;
    }

    /**
     * 上传文件的类型
     ***/
    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getIsWaitWifi() {
        return isWaitWifi;
    }

    public void setIsWaitWifi(String isWaitWifi) {
        this.isWaitWifi = isWaitWifi;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
