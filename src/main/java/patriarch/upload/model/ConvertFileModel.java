/*
 * Carries the OSS path of an uploaded file, plus a cover image when it is a video, for a
 * conversion request.
 */
package patriarch.upload.model;

/**
 * 提交转码：OSS上的文件路径，视频带封面
 */
public class ConvertFileModel {

    private String ossFilePath;
    private String thumbnail;

    public void setOssFilePath(String ossFilePath) {
        this.ossFilePath = ossFilePath;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
