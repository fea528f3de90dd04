/*
 * Describes a file a user can pick for a book. It extends ChildItem and can be passed between
 * Android components as a Parcelable. It records an id, name, date, thumbnail, path, a video flag,
 * width and height, a note, a selection flag, a local-file flag and a video duration. Width and
 * Height are reached through getFileWidth and getFileHeight, whose names differ from the field
 * names.
 */
package patriarch.yearbook.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldevio.common.widget.recyclerview.ChildItem;

public class YearbookFileModel extends ChildItem implements Parcelable {

    private String Id; //图片id
    private String FileName;//文件名称
    private String FileDate;//文件时间
    private String Thumbnail;//文件缩略图片
    private String FilePath;//文件地址
    private int IsVideo; //是否为视频
    private int Width;  //宽
    private int Height; //高
    private String Content;//内容
    private boolean isSelect;//是否被选中
    private boolean isLocal;//是否是本地文件
    private long videoTime; //视频时长

    /**
     * Values are read in exactly the order writeToParcel writes them. Width, Height and videoTime
     * come after the two booleans, not in field order, so moving a line in one method without the
     * other misreads every later value.
     */
    protected YearbookFileModel(Parcel in) {
        Id = in.readString();
        FileName = in.readString();
        FileDate = in.readString();
        Thumbnail = in.readString();
        FilePath = in.readString();
        IsVideo = in.readInt();
        Content = in.readString();
        // Each boolean takes one byte, and any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
        isLocal = in.readByte() != 0;
        Width = in.readInt();
        Height = in.readInt();
        // The duration is a long and is written with writeLong, so it must be read with readLong
        // at this same position.
        videoTime = in.readLong();
    }

    /**
     * Android calls this public static CREATOR to rebuild single objects and arrays of them from a
     * Parcel.
     */
    public static final Creator<YearbookFileModel> CREATOR = new Creator<YearbookFileModel>() {
        @Override
        public YearbookFileModel createFromParcel(Parcel in) {
            return new YearbookFileModel(in);
        }

        @Override
        public YearbookFileModel[] newArray(int size) {
            return new YearbookFileModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are held in the parcelled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(FileName);
        dest.writeString(FileDate);
        dest.writeString(Thumbnail);
        dest.writeString(FilePath);
        dest.writeInt(IsVideo);
        dest.writeString(Content);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeInt(Width);
        dest.writeInt(Height);
        dest.writeLong(videoTime);
    }
    // 文件宽度
    public int getFileWidth() {
        return Width;
    }

    public void setFileWidth(int fileWidth) {
        this.Width = fileWidth;
    }
    // 文件高度
    public int getFileHeight() {
        return Height;
    }

    public void setFileHeight(int fileHeight) {
        this.Height = fileHeight;
    }
    // 是否是本地文件
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }
    // 视频时长
    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Every field keeps its default: null strings, zero sizes and duration, and both flags false.
     */
    public YearbookFileModel() {
    }
    // 获取id
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
    // 获取文件名
    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
    // 获取文件日期
    public String getFileDate() {
        return FileDate;
    }

    public void setFileDate(String fileDate) {
        FileDate = fileDate;
    }
    // 获取文件缩略图
    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }
    // 文件地址
    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
    // 此文件是否是视频
    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int isVideo) {
        IsVideo = isVideo;
    }
    // 文件备注信息
    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
    // 是否已被选择
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
