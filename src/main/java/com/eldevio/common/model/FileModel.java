/*
 * Media file record passed between screens as a Parcelable, with plain accessors and a
 * newest-first ordering on its shootDate text. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, with each boolean as one byte. compareTo compares the date
 * strings as text, which follows time order only for the fixed-width pattern named on it.
 */
package com.eldevio.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地/服务端的一个媒体文件（图片、视频、相册），可在页面之间传递；排序按拍摄时间从新到旧
 */
public class FileModel implements Parcelable, Comparable<FileModel> {
    /**
     * 文件 id（媒体库 _ID 或服务端 id）
     */
    private String fileId;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * 缩略图路径
     */
    private String thumbnail;
    /**
     * 文件类型：0 图片，1 视频
     */
    private int fileType;
    /**
     * 文件大小（字节）
     */
    private long fileLength;
    /**
     * 视频时长（毫秒）
     */
    private long videoTime;
    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;
    /**
     * 拍摄时间
     */
    private String shootDate;
    /**
     * 排序类型
     */
    private int sortType;
    /**
     * 相册内文件数
     */
    private int childFileCount;
    /**
     * 是否选中
     */
    private boolean select;
    /**
     * 是否本地文件
     */
    private boolean local;
    /**
     * 是否服务端的资源
     */
    private boolean serverSource;
    /**
     * 语音是否在播放
     */
    private boolean voicePlay;

    public FileModel() {
    }

    /**
     * Must mirror writeToParcel field by field; a field added in only one of the two shifts every
     * later value, e.g. width would be read from the bytes of another field.
     */
    protected FileModel(Parcel in) {
        fileId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        thumbnail = in.readString();
        fileType = in.readInt();
        fileLength = in.readLong();
        videoTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        shootDate = in.readString();
        sortType = in.readInt();
        childFileCount = in.readInt();
        // Booleans were written as 1 or 0; any nonzero byte reads as true.
        select = in.readByte() != 0;
        local = in.readByte() != 0;
        serverSource = in.readByte() != 0;
        voicePlay = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout the constructor above reads back.
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(thumbnail);
        dest.writeInt(fileType);
        dest.writeLong(fileLength);
        dest.writeLong(videoTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(shootDate);
        dest.writeInt(sortType);
        dest.writeInt(childFileCount);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeByte((byte) (serverSource ? 1 : 0));
        dest.writeByte((byte) (voicePlay ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Used to rebuild the objects from a parcel, e.g. for the ArrayList that the shooting screen
     * puts under SEL_FILE_MODEL.
     */
    public static final Creator<FileModel> CREATOR = new Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel in) {
            return new FileModel(in);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getShootDate() {
        return shootDate;
    }

    public void setShootDate(String shootDate) {
        this.shootDate = shootDate;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getChildFileCount() {
        return childFileCount;
    }

    public void setChildFileCount(int childFileCount) {
        this.childFileCount = childFileCount;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isServerSource() {
        return serverSource;
    }

    public void setServerSource(boolean serverSource) {
        this.serverSource = serverSource;
    }

    public boolean isVoicePlay() {
        return voicePlay;
    }

    public void setVoicePlay(boolean voicePlay) {
        this.voicePlay = voicePlay;
    }

    /**
     * 拍摄时间（yyyy-MM-dd HH:mm:ss）新的在前，没有拍摄时间的在最后
     */
    @Override
    public int compareTo(FileModel other) {
        // A record without a date sorts after one with a date (returns 1), and two without dates
        // are equal.
        if (shootDate == null) {
            return other.shootDate == null ? 0 : 1;
        }
        if (other.shootDate == null) {
            return -1;
        }
        // The arguments are swapped to sort descending: when this date is the later string,
        // other's comparison against it is negative, so this record comes first.
        return other.shootDate.compareTo(shootDate);
    }
}
