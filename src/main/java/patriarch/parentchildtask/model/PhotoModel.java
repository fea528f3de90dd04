/*
 * Describes one photo: id, name, thumbnail and full paths, a description, two int markers, an add
 * date and the id of whoever added it. In this document it is the element type of AddRecordModel's
 * photo list and TaskShareModel's image list.
 */
package patriarch.parentchildtask.model;

public class PhotoModel {
    private String Id;
    private String PhotoName;
    /**
     * Thumbnail and PhotoPath are separate strings; nothing here derives one from the other.
     */
    private String Thumbnail;
    private String PhotoPath;
    private String Des;
    /**
     * IsFavorite and IsManage are plain ints that default to 0 when never set and hold whatever
     * value is set; no meaning is enforced here.
     */
    private int IsFavorite;
    private int IsManage;
    private String AddDate;
    private String AdderId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public int getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        IsFavorite = isFavorite;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }
}
