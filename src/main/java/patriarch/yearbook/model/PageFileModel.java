/*
 * Holds one file placed on a book page, including its ids, paths, layout numbers and crop rect,
 * along with local state such as upload progress, selection and crop-button flags. It moves
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order, because a Parcel carries no field names. CREATOR
 * sends all unparcelling to that constructor.
 */
package patriarch.yearbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PageFileModel implements Parcelable {

    private String Id;  //主键Id

    private String BookId;  //册子Id

    private int PageType;  //册子类型

    private String FileName;  //名称

    private int FileType;  //类型

    private String Content;  //图片注释

    private String FilePath;  //url

    private String Thumbnail;  //缩略图

    private String SourceId;  // 源文件Id

    /**
     * Width divided by height, so a 1500x1000 image gives 1.5.
     */
    private double WHScale;  //w:h

    private int PageNum;  //页码

    private int OrderNum;  // 排序号

    private String AdderId;  //添加者Id

    private String shootDate; //拍摄时间

    private boolean isLocal;  //是否是本地文件

    private String localPath;  //本地文件路径

    private int progress;  //文件上传的进度

    private boolean isSelect;  //是否被单选

    private boolean isShowCrop;  //是否显示裁剪按钮

    private String GroupId;  //组集合Id

    /**
     * Crop values are kept as a plain Integer list; this class sets no length or order for them.
     */
    private ArrayList<Integer> Rect;  //图片裁剪区域

    private boolean isProportionRight;  //单选底纹图是否比例正确

    /**
     * An int rather than a boolean, so it can carry more than two states; no values are checked
     * here.
     */
    private int isCut;  //视频状态是否被裁剪

    public void setId(String id) {
        this.Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getBookId() {
        return BookId;
    }

    public void setPageType(int pageType) {
        PageType = pageType;
    }

    public int getPageType() {
        return PageType;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public int getFileType() {
        return FileType;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContent() {
        return Content;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setWHScale(double WHScale) {
        this.WHScale = WHScale;
    }

    public double getWHScale() {
        return WHScale;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getAdderId() {
        return AdderId;
    }

    public String getShootDate() {
        return shootDate;
    }

    public void setShootDate(String shootDate) {
        this.shootDate = shootDate;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isShowCrop() {
        return isShowCrop;
    }

    public void setShowCrop(boolean showCrop) {
        isShowCrop = showCrop;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public ArrayList<Integer> getRect() {
        return Rect;
    }

    public void setRect(ArrayList<Integer> rect) {
        Rect = rect;
    }

    public boolean isProportionRight() {
        return isProportionRight;
    }

    public void setProportionRight(boolean proportionRight) {
        isProportionRight = proportionRight;
    }

    public int getIsCut() {
        return isCut;
    }

    public void setIsCut(int isCut) {
        this.isCut = isCut;
    }

    /**
     * Leaves every field at its Java default: null references, 0 for numbers and false for flags.
     */
    public PageFileModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.BookId);
        dest.writeInt(this.PageType);
        dest.writeString(this.FileName);
        dest.writeInt(this.FileType);
        dest.writeString(this.Content);
        dest.writeString(this.FilePath);
        dest.writeString(this.Thumbnail);
        dest.writeString(this.SourceId);
        dest.writeDouble(this.WHScale);
        dest.writeInt(this.PageNum);
        dest.writeInt(this.OrderNum);
        dest.writeString(this.AdderId);
        // writeList records a length before the items, and a null Rect is written as length -1.
        dest.writeList(this.Rect);
        dest.writeString(this.shootDate);
        // Each boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeString(this.localPath);
        dest.writeInt(this.progress);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowCrop ? (byte) 1 : (byte) 0);
        dest.writeString(this.GroupId);
        dest.writeByte(this.isProportionRight ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isCut);
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them; for
     * example, the third value read is the int PageType, matching the third value written.
     */
    protected PageFileModel(Parcel in) {
        this.Id = in.readString();
        this.BookId = in.readString();
        this.PageType = in.readInt();
        this.FileName = in.readString();
        this.FileType = in.readInt();
        this.Content = in.readString();
        this.FilePath = in.readString();
        this.Thumbnail = in.readString();
        this.SourceId = in.readString();
        this.WHScale = in.readDouble();
        this.PageNum = in.readInt();
        this.OrderNum = in.readInt();
        this.AdderId = in.readString();
        // readList fills an existing list, so one is created first; a null Rect that was written
        // as -1 comes back as this empty list, not as null.
        this.Rect = new ArrayList<Integer>();
        in.readList(this.Rect, Integer.class.getClassLoader());
        this.shootDate = in.readString();
        // Any non-zero byte reads as true, which matches the 1/0 encoding on the write side.
        this.isLocal = in.readByte() != 0;
        this.localPath = in.readString();
        this.progress = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.isShowCrop = in.readByte() != 0;
        this.GroupId = in.readString();
        this.isProportionRight = in.readByte() != 0;
        this.isCut = in.readInt();
    }

    /**
     * Lets Android build PageFileModel objects and arrays from a Parcel; createFromParcel only
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<PageFileModel> CREATOR = new Parcelable.Creator<PageFileModel>() {
        @Override
        public PageFileModel createFromParcel(Parcel source) {
            return new PageFileModel(source);
        }

        // newArray returns an array of the requested size in which every slot is null.
        @Override
        public PageFileModel[] newArray(int size) {
            return new PageFileModel[size];
        }
    };
}
