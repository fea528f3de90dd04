/*
 * Carries one video's data as a serializable bean: ids, name, thumbnail, MP4 address, description,
 * favourite and collection flags, adder and date, a display toggle and frame size. Accessors only
 * read or replace fields, and no field is derived from another. The two favourite-style ints,
 * IsFavorite and isCollection, are therefore independent and each holds only what was last set on
 * it.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * 视频模型类
 *
 */
public class DynamicVideoModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 8221670934031739086L;
    /**
     * Kept separately from dynamicId; the two ids are never compared or copied into each other
     * here.
     */
    private String Id;
    /**
     * 视频名称
     */
    private String VideoName;
    /**
     * 视频缩略图
     */
    private String Thumbnail;
    private int IsManage;
    /**
     * mp4视频格式url
     */
    private String Mp4Url;
    /**
     * 描述
     */
    private String Des;
    /**
     * 是否收藏
     */
    private int IsFavorite;
    /**
     * 添加日期
     */
    private String AddDate;
    /**
     * 添加人员
     */
    private String AdderId;
    /**
     *动态标识id
     */
    private String dynamicId;
    /**
     *是否展示更多信息
     */
    private boolean isShowMore;
    /**
     * 是否收藏 0：未收藏 1：收藏
     */
    private int isCollection;
    /**
     * 视频的宽
     */
    private int Width;
    /**
     * 视频的高
     */
    private int Height;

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

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * The getter keeps the field's name while the setter drops the is prefix, so a tool that
     * matches properties by accessor names sees both as one boolean property called showMore.
     */
    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getMp4Url() {
        return Mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        Mp4Url = mp4Url;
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

    /**
     * Static accessor for the fixed serialization version; the value is final and cannot change at
     * run time, and editing it in source would make previously serialized instances fail to load.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
