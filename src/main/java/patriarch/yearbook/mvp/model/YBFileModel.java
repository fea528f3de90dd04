/*
 * Describes one photo or media file placed on a page, and lets it pass through an Android Parcel.
 * It also implements IPreviewFileInfo by mapping that interface's methods onto existing fields:
 * the file URL is PhotoPath, the video URL is VideoPath, and the video answer is the raw FileType.
 * Parcelling carries the ids, names, paths, type, content, rotation, order and selection flag, but
 * not the two rectangle lists.
 */
package patriarch.yearbook.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import patriarch.yearbook.callback.IPreviewFileInfo;

/**
 * 相片信息
 */
public class YBFileModel implements Parcelable, IPreviewFileInfo {

    private String FileId;
    private String FileName;        //文件名称，包含有文件后缀名
    private String PhotoPath;       //文件地址
    private int FileType;           //文件类型
    private String VideoPath;       //视频、音频文件url
    private String Content;         //备注内容
    private int Rotate;             //旋转角度
    private List<Integer> LayoutRect;   //相框位置
    private List<Integer> PhotoRect;    //照片位置
    private int OrderNum;           //此页内图片排序
    private boolean isSel;          //是否被选择，用于前端控制
    
    /**
     * 只指定文件类型
     * @param FileType
     */
    public YBFileModel(int FileType) {
        // Every other field keeps its default: null strings and lists, zero rotation and order,
        // and not selected.
        this.FileType = FileType;
    }

    public YBFileModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value. LayoutRect and PhotoRect are never read, so they stay
     * null on a rebuilt object.
     */
    protected YBFileModel(Parcel in) {
        FileId = in.readString();
        FileName = in.readString();
        PhotoPath = in.readString();
        FileType = in.readInt();
        VideoPath = in.readString();
        Content = in.readString();
        Rotate = in.readInt();
        OrderNum = in.readInt();
        // The boolean travels as a single byte, and any nonzero byte reads back as true.
        isSel = in.readByte() != 0;
    }
    
    /**
     * Android calls this public static final CREATOR to rebuild single objects and arrays of them
     * from a Parcel.
     */
    public static final Creator<YBFileModel> CREATOR = new Creator<YBFileModel>() {
        @Override
        public YBFileModel createFromParcel(Parcel in) {
            return new YBFileModel(in);
        }

        @Override
        public YBFileModel[] newArray(int size) {
            return new YBFileModel[size];
        }
    };
    // 描述
    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }
    // 写入数据
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FileId);
        dest.writeString(FileName);
        dest.writeString(PhotoPath);
        dest.writeInt(FileType);
        dest.writeString(VideoPath);
        dest.writeString(Content);
        dest.writeInt(Rotate);
        dest.writeInt(OrderNum);
        // Written as 1 or 0 to match the != 0 test used when reading.
        dest.writeByte((byte) (isSel ? 1 : 0));
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    @Override
    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }

    public int getRotate() {
        return Rotate;
    }

    public void setRotate(int rotate) {
        Rotate = rotate;
    }

    public List<Integer> getLayoutRect() {
        return LayoutRect;
    }

    public void setLayoutRect(List<Integer> layoutRect) {
        LayoutRect = layoutRect;
    }

    public List<Integer> getPhotoRect() {
        return PhotoRect;
    }

    public void setPhotoRect(List<Integer> photoRect) {
        PhotoRect = photoRect;
    }

    /**
     * The preview file URL is the same field as PhotoPath, so setPhotoPath changes both.
     */
    @Override
    public String getFileUrl() {
        return PhotoPath;
    }

    @Override
    public String getVideoUrl() {
        return VideoPath;
    }

    /**
     * Returns the FileType code unchanged, so preview callers receive whatever type value was set.
     */
    @Override
    public int isVideo() {
        return FileType;
    }

    @Override
    public String fileId() {
        return FileId;
    }
}
