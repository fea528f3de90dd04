/*
 * Describes one photo: id, name, path, coordinates as strings, shoot date, sort order, pixel size
 * and byte size. The no-argument constructor leaves every field null or 0. The seven-argument
 * constructor fills the descriptive fields and size but leaves OrderNum, Width and Height at 0, so
 * those need their setters.
 */
package patriarch.model;

public class AddPhotoModel {

    private String PhotoId;//照片Id
    private String PhotoName;//照片名称
    private String PhotoPath;//照片路径
    private String Longitude;//照片图片的经度
    private String Latitude;//照片图片的纬度
    private String ShootDate;//拍摄时间(上传时间) 格式：yyyy-MM-dd HH:mm:ss

    private int OrderNum;     //排序字段
    private int Width;  //宽度
    private int Height; //高度

    /**
     * A long holds sizes beyond the roughly 2 GB limit of an int.
     */
    private long fileSize;  //文件大小（单位字节）

    /**
     * Lets fields be filled one at a time through the setters.
     */
    public AddPhotoModel(){

    }
    /**
     * Stores each argument as given. Longitude and latitude stay strings, so no range or format
     * check happens here.
     */
    public AddPhotoModel(String photoId, String photoName, String photoPath, String longitude, String latitude, String shootDate, long fileSize){
        PhotoId = photoId;
        PhotoName = photoName;
        PhotoPath = photoPath;
        Longitude = longitude;
        Latitude = latitude;
        ShootDate = shootDate;
        this.fileSize = fileSize;
    }
    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPhotoId(String PhotoId) {
        this.PhotoId = PhotoId;
    }

    public String getPhotoId() {
        return this.PhotoId;
    }

    public void setPhotoName(String PhotoName) {
        this.PhotoName = PhotoName;
    }

    public String getPhotoName() {
        return this.PhotoName;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public String getPhotoPath() {
        return this.PhotoPath;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLongitude() {
        return this.Longitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLatitude() {
        return this.Latitude;
    }

    public void setShootDate(String ShootDate) {
        this.ShootDate = ShootDate;
    }

    public String getShootDate() {
        return this.ShootDate;
    }
}
