/*
 * Holds one photo-list entry as plain fields with getters and setters and no logic of its own.
 */
package patriarch.baby_center.model;

public class PhotoListBean {

    /**
     * FileType is an int whose values this class does not check; it reads 0 when unset.
     */
    private int FileType;

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    private String Id;
    private String FileName;
    private String Thumbnail;
    private String FilePath;
    private String Des;
    /**
     * IsFavorite and IsManage are stored as ints, not booleans, and default to 0 when never set.
     */
    private int IsFavorite;
    private int IsManage;
    /**
     * AddDate stays a String; no date parsing happens here.
     */
    private String AddDate;
    private String AdderId;
    /**
     * Width and Height default to 0 when never set, so code that sizes a view from them must allow
     * for zero.
     */
    private int Width;
    private int Height;
    /**
     * OrderNum is stored as given; nothing here sorts entries by it.
     */
    private int OrderNum;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }

    public int getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(int IsFavorite) {
        this.IsFavorite = IsFavorite;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int IsManage) {
        this.IsManage = IsManage;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String AdderId) {
        this.AdderId = AdderId;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int OrderNum) {
        this.OrderNum = OrderNum;
    }
}
