/*
 * Holds one photo's data as a plain serializable bean: identifiers, name, full and thumbnail
 * locations, description, flags, who added it and when, and pixel size. Each getter returns the
 * field as stored and each setter overwrites it with no checks, so null strings and zero sizes
 * pass through unchanged. The fixed serialVersionUID keeps the serialized form stable; changing it
 * makes instances serialized earlier fail to load.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * 图片模型类
 *
 */
public class DynamicPhotoModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -6859535640736219042L;
    /**
     * photo Id
     */
    private String Id;
    /**
     * 照片名称
     */
    private String PhotoName;
    /**
     * 照片路径
     */
    private String PhotoPath;
    /**
     * 图片缩略图
     */
    private String Thumbnail;
    /**
     * 描述
     */
    private String Des;
    /**
     * 是否收藏 0：未收藏 1：收藏
     */
    private int IsFavorite;
    /**
     * Manage flag kept as an int; this class gives its values no meaning and it stays 0 until set.
     */
    private int IsManage;
    /**
     * 添加日期
     */
    private String AddDate;
    /**
     * 添加人员
     */
    private String AdderId;
    /**
     * 图片的宽
     */
    private int Width;
    /**
     * 图片的高
     */
    private int Height;

    /**
     * Width and height start at 0 until set, so a caller computing an aspect ratio from them must
     * guard against dividing by zero.
     */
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

    /**
     * The date is kept as text in whatever format the setter received; nothing here parses or
     * validates it.
     */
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
