/*
 * Describes one attached file: ids, name, thumbnail and path, type, size, length in seconds,
 * width, height and order, plus two local flags for voice playback and for whether the file came
 * from the server. It implements Parcelable so instances can be put into a Bundle or Intent.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package patriarch.familytasks.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileModel implements Parcelable {
    private String Id;
    private String DynamicId;
    private String FileName;
    private String Thumbnail;
    private String FilePath;
    private int FileType;
    private int FileSize;
    private int FileSecond;
    private int FileWidth;
    private int FileHeight;
    private int OrderNum;
    private boolean isVoicePlay;
    private boolean isServerSource; // 标记是不是服务端的资源

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setDynamicId(String dynamicId) {
        DynamicId = dynamicId;
    }

    public String getDynamicId() {
        return DynamicId;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileName() {
        return FileName;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSecond(int fileSecond) {
        FileSecond = fileSecond;
    }

    public int getFileSecond() {
        return FileSecond;
    }

    public void setFileWidth(int fileWidth) {
        FileWidth = fileWidth;
    }

    public int getFileWidth() {
        return FileWidth;
    }

    public void setFileHeight(int fileHeight) {
        FileHeight = fileHeight;
    }

    public int getFileHeight() {
        return FileHeight;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public boolean isVoicePlay() {
        return isVoicePlay;
    }

    public void setVoicePlay(boolean voicePlay) {
        isVoicePlay = voicePlay;
    }

    public boolean isServerSource() {
        return isServerSource;
    }

    public void setServerSource(boolean serverSource) {
        isServerSource = serverSource;
    }

    /**
     * This public no-argument constructor leaves every string null, every int 0 and both flags
     * false.
     */
    public FileModel() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in FileModel(Parcel) field for field;
        // adding, removing or reordering a field on only one side shifts every value after it.
        dest.writeString(this.Id);
        dest.writeString(this.DynamicId);
        dest.writeString(this.FileName);
        dest.writeString(this.Thumbnail);
        dest.writeString(this.FilePath);
        dest.writeInt(this.FileType);
        dest.writeInt(this.FileSize);
        dest.writeInt(this.FileSecond);
        dest.writeInt(this.FileWidth);
        dest.writeInt(this.FileHeight);
        dest.writeInt(this.OrderNum);
        // Each flag is written as one byte, 1 for true and 0 for false; e.g. isVoicePlay true and
        // isServerSource false write 1 then 0.
        dest.writeByte(this.isVoicePlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isServerSource ? (byte) 1 : (byte) 0);
    }

    protected FileModel(Parcel in) {
        this.Id = in.readString();
        this.DynamicId = in.readString();
        this.FileName = in.readString();
        this.Thumbnail = in.readString();
        this.FilePath = in.readString();
        this.FileType = in.readInt();
        this.FileSize = in.readInt();
        this.FileSecond = in.readInt();
        this.FileWidth = in.readInt();
        this.FileHeight = in.readInt();
        this.OrderNum = in.readInt();
        // Any nonzero byte reads back as true, so the 1 or 0 written above restores each flag
        // unchanged.
        this.isVoicePlay = in.readByte() != 0;
        this.isServerSource = in.readByte() != 0;
    }

    /**
     * Parcelable needs this public static CREATOR field, which Android uses to rebuild single
     * objects and arrays from a Parcel.
     */
    public static final Creator<FileModel> CREATOR = new Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel source) {
            return new FileModel(source);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };
}
