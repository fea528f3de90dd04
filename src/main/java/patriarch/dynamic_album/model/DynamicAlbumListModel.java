/*
 * Holds one entry of a dynamic album list: name, cover image, photo count, link, like and comment
 * counts, the current like state, template id, date, the names of users who liked it, who added it
 * and a privacy flag. Each field has a plain getter and setter with no checks. Unlike the Add
 * models, it does not implement Serializable.
 */
package patriarch.dynamic_album.model;

import java.util.ArrayList;

public class DynamicAlbumListModel {
    private String AlbumId;
    private String AlbumName;       //相册名称
    private String CoverImg;        //封面
    private int PhotoNum;          //照片数量
    private String LinkUrl;         //url
    private int GoodNum;          //点赞数
    private int CommentNum;        //评论数
    /**
     * An int flag, not a boolean; it reads 0 until set.
     */
    private int IsGood;   //是否点赞
    private String TemplateId;
    /**
     * Kept as a string, so no date parsing happens here.
     */
    private String AddDate;
    /**
     * Null until set; the getter hands back this same list, so changes made through it alter the
     * model.
     */
    private ArrayList<String> PraiseUserNameList; //点赞用户名列表
    private String AdderId;
    /**
     * Another int flag, read and written as is; it is 0 until set.
     */
    private int IsPrivate;

    public void setAlbumId(String albumId) {
        this.AlbumId = albumId;
    }

    public String getAlbumId() {
        return this.AlbumId;
    }

    public void setAlbumName(String albumName) {
        this.AlbumName = albumName;
    }

    public String getAlbumName() {
        return this.AlbumName;
    }

    public void setCoverImg(String coverImg) {
        this.CoverImg = coverImg;
    }

    public String getCoverImg() {
        return this.CoverImg;
    }

    public void setPhotoNum(int photoNum) {
        this.PhotoNum = photoNum;
    }

    public int getPhotoNum() {
        return this.PhotoNum;
    }

    public void setLinkUrl(String linkUrl) {
        this.LinkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return this.LinkUrl;
    }

    public void setGoodNum(int goodNum) {
        this.GoodNum = goodNum;
    }

    public int getGoodNum() {
        return this.GoodNum;
    }

    public void setCommentNum(int commentNum) {
        this.CommentNum = commentNum;
    }

    public int getCommentNum() {
        return this.CommentNum;
    }

    public void setIsGood(int isGood) {
        this.IsGood = isGood;
    }

    public int getIsGood() {
        return this.IsGood;
    }

    public void setTemplateId(String templateId) {
        this.TemplateId = templateId;
    }

    public String getTemplateId() {
        return this.TemplateId;
    }

    public void setAddDate(String addDate) {
        this.AddDate = addDate;
    }

    public String getAddDate() {
        return this.AddDate;
    }

    public ArrayList<String> getPraiseUserNameList() {
        return PraiseUserNameList;
    }

    public void setPraiseUserNameList(ArrayList<String> praiseUserNameList) {
        PraiseUserNameList = praiseUserNameList;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public int getIsPrivate() {
        return IsPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        IsPrivate = isPrivate;
    }
}
