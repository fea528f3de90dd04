package patriarch.common.image;

/**
 * 手机本地图片/视频
 */
public class PhoneImageModel implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String uuid;
    private String name;
    private String photoPath;
    private String thumbnail;
    private String shootDate;
    private String latitude;
    private String longitude;
    private long fileSize;
    private long fileTimeSize;
    private int fileWidth;
    private int fileHeight;
    private int fileType;
    private int isVideo;
    private int isCoverImage;
    private boolean isSelect;
    private String blogId;
    private String contentStr;
    private boolean fromEdit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileTimeSize() {
        return fileTimeSize;
    }

    public void setFileTimeSize(long fileTimeSize) {
        this.fileTimeSize = fileTimeSize;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public void setFileWidth(int fileWidth) {
        this.fileWidth = fileWidth;
    }

    public int getFileHeight() {
        return fileHeight;
    }

    public void setFileHeight(int fileHeight) {
        this.fileHeight = fileHeight;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getIsCoverImage() {
        return isCoverImage;
    }

    public void setIsCoverImage(int isCoverImage) {
        this.isCoverImage = isCoverImage;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    /** 是否来自编辑界面 */
    public boolean isFromEdit() {
        return fromEdit;
    }
}
