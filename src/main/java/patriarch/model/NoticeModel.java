/*
 * Represents a notice with sender details, title and text, optional attachments and engagement
 * data such as likes, comments and flags. Attachments are a photo list, a video, a link and a file
 * link, each held as its own model; every one of these types is serializable, so a notice can be
 * serialized together with its attachments. Accessors only store and return references, so lists
 * and nested models are shared with callers rather than copied.
 */
package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 6524587418704863391L;

    private String NoticeId;
    private String SenderId;
    private String SenderName;
    private String SenderPhoto;
    private String Title;
    private String Content;
    /**
     * Each attachment slot stays null unless set, so display code must check each one before use.
     */
    private ArrayList<DynamicPhotoModel> PhotoList;
    private DynamicVideoModel Video;
    private LinkModel Link;
    /**
     * Uses the same type as Link, so a file is described by title, logo, address and size text.
     */
    private LinkModel FileLink;

    public LinkModel getFileLink() {
        return FileLink;
    }

    public void setFileLink(LinkModel fileLink) {
        FileLink = fileLink;
    }

    /**
     * GoodNum and GoodList are stored separately; nothing keeps the count equal to the list's
     * size, so a reader must pick one as its source.
     */
    private int GoodNum;
    private ArrayList<String> GoodList;
    private int CommentNum;
    private String AddDate;
    /**
     * Comment permission and like state are int flags, both 0 when never set.
     */
    private int IsAllowComment;
    private int IsGood;

    public void setNoticeId(String NoticeId) {
        this.NoticeId = NoticeId;
    }
    
    public String getNoticeId() {
        return NoticeId;
    }

    public void setSenderId(String SenderId) {
        this.SenderId = SenderId;
    }
    
    public String getSenderId() {
        return SenderId;
    }

    public void setSenderName(String SenderName) {
        this.SenderName = SenderName;
    }
    
    public String getSenderName() {
        return SenderName;
    }

    public void setSenderPhoto(String SenderPhoto) {
        this.SenderPhoto = SenderPhoto;
    }
    
    public String getSenderPhoto() {
        return SenderPhoto;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
    
    public String getTitle() {
        return Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
    
    public String getContent() {
        return Content;
    }

    public void setPhotoList(ArrayList<DynamicPhotoModel> PhotoList) {
        this.PhotoList = PhotoList;
    }
    
    public  ArrayList<DynamicPhotoModel> getPhotoList() {
        return PhotoList;
    }

    public void setVideo(DynamicVideoModel Video) {
        this.Video = Video;
    }
    
    public  DynamicVideoModel getVideo() {
        return Video;
    }

    public void setLink(LinkModel Link) {
        this.Link = Link;
    }
    
    public  LinkModel getLink() {
        return Link;
    }

    public void setGoodNum(int GoodNum) {
        this.GoodNum = GoodNum;
    }
    
    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodList(ArrayList<String> GoodList) {
        this.GoodList = GoodList;
    }
    
    public  ArrayList<String> getGoodList() {
        return GoodList;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
    }
    
    public int getCommentNum() {
        return CommentNum;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }
    
    public String getAddDate() {
        return AddDate;
    }

    public void setIsAllowComment(int IsAllowComment) {
        this.IsAllowComment = IsAllowComment;
    }
    
    public int getIsAllowComment() {
        return IsAllowComment;
    }

    public void setIsGood(int IsGood) {
        this.IsGood = IsGood;
    }
    
    public int getIsGood() {
        return IsGood;
    }
}
