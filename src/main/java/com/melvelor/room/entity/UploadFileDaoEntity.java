package com.melvelor.room.entity;

public class UploadFileDaoEntity {

    public String uploadUrl;//上传路径
    public String serverSavePath;//服务器路径
    public String serverName;//服务器名称
    public String serverId = "";//服务器ID
    public String thumbnailPath;//缩略图路径
    public String compressUrl = "";//视频压缩完成文件地址
    public String extensionFile = "jpg";//文件扩展名
    /**
     * Defaults to -1, so zero is not the unset value.
     */
    public int uploadType = -1;
    public String batchdId = "";//批量上传ID
    public boolean isUpload;//是否已上传
    /**
     * fileType and isVideo are set separately; nothing here keeps them consistent.
     */
    public int fileType;//1-图片 2-视频
    public boolean isVideo;//是否是视频

}
