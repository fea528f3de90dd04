/*
 * Holds one attachment of a posted item: its ids, name, thumbnail and path, plus int type, size,
 * duration, dimensions and order, each with a getter and setter. It is Serializable, so it can be
 * put into an Intent or Bundle.
 */
package patriarch.notice.mvp.model;

import java.io.Serializable;

/**
 * 文件model
 */
public class AccessoryFileModel implements Serializable {

    /**
     * Field names keep their capitalised form. A reflection-based serializer would read and write
     * these exact names, so renaming a field changes its key.
     */
    private String Id;
    private String DynamicId;
    private String FileName;
    private String Thumbnail;
    private String FilePath;
    private int FileType;
    /**
     * Stored as an int, so a size above 2147483647 cannot be held.
     */
    private int FileSize;
    private int FileSecond;
    private int FileWidth;
    private int FileHeight;
    private int OrderNum;

    /**
     * The only lowercase field, a playback flag set through setVoicePlay. It is not transient, so
     * it is serialized along with the rest.
     */
    private boolean isVoicePlay;

    public boolean isVoicePlay() {
        return isVoicePlay;
    }

    public void setVoicePlay(boolean voicePlay) {
        isVoicePlay = voicePlay;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDynamicId() {
        return DynamicId;
    }

    public void setDynamicId(String dynamicId) {
        DynamicId = dynamicId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public int getFileSecond() {
        return FileSecond;
    }

    public void setFileSecond(int fileSecond) {
        FileSecond = fileSecond;
    }

    public int getFileWidth() {
        return FileWidth;
    }

    public void setFileWidth(int fileWidth) {
        FileWidth = fileWidth;
    }

    public int getFileHeight() {
        return FileHeight;
    }

    public void setFileHeight(int fileHeight) {
        FileHeight = fileHeight;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }
}
