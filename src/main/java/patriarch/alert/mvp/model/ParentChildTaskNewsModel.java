/*
 * Holds one entry of a parent-and-child task news list: sender details, news text and images,
 * type, date, and reply and comment fields. Every field is reached through getters and setters, so
 * the object can be filled field by field and passed around as a Serializable. The integer flags
 * IsReply, IsHistory and IsVideo are plain ints, so an unset flag reads as 0; the field comment
 * gives 1 as the video value for IsVideo. The separate isItemType value has no setter and can only
 * be given through the one-argument constructor.
 */
package patriarch.alert.mvp.model;

import java.io.Serializable;

/**
 * 家长和孩子任务动态列表返回实体
 */
public class ParentChildTaskNewsModel implements Serializable {

    private String AlertId; //动态Id
    private String SenderId; //发送人Id
    private String SenderName; //发送人名称
    private String SenderPhoto; //发送人头像
    private String AlertContent; //动态内容
    private String MainPhoto; //主动态图
    private String MainContent; //主动态文本
    private int AlertType; //动态类型
    private String AlertDate; //发布日期
    private String CommentId; //评论id
    private int IsReply; //是否回复
    private int IsHistory; //是历史动态
    private String ReplyToName; //回复人名称
    private int IsVideo;//是否是视频 1：是

    /**
     * Kept apart from the news fields: getIsItemType reads it but no setter writes it, so it stays
     * 0 unless the one-argument constructor is used.
     */
    private int isItemType;

    /**
     * Leaves every field at its Java default: Strings are null and ints are 0, including
     * isItemType.
     */
    public ParentChildTaskNewsModel(){}

    /**
     * Builds an entry that carries only the item type; all news fields stay null or 0 until their
     * setters are called.
     */
    public ParentChildTaskNewsModel(int isItemType) {
        this.isItemType = isItemType;
    }

    public int getIsItemType(){
        return isItemType;
    }

    public String getAlertId() {
        return AlertId;
    }

    public void setAlertId(String alertId) {
        AlertId = alertId;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderPhoto() {
        return SenderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        SenderPhoto = senderPhoto;
    }

    public String getAlertContent() {
        return AlertContent;
    }

    public void setAlertContent(String alertContent) {
        AlertContent = alertContent;
    }

    public String getMainPhoto() {
        return MainPhoto;
    }

    public void setMainPhoto(String mainPhoto) {
        MainPhoto = mainPhoto;
    }

    public String getMainContent() {
        return MainContent;
    }

    public void setMainContent(String mainContent) {
        MainContent = mainContent;
    }

    public int getAlertType() {
        return AlertType;
    }

    public void setAlertType(int alertType) {
        AlertType = alertType;
    }

    public String getAlertDate() {
        return AlertDate;
    }

    public void setAlertDate(String alertDate) {
        AlertDate = alertDate;
    }

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public int getIsReply() {
        return IsReply;
    }

    public void setIsReply(int isReply) {
        IsReply = isReply;
    }

    public int getIsHistory() {
        return IsHistory;
    }

    public void setIsHistory(int isHistory) {
        IsHistory = isHistory;
    }

    public String getReplyToName() {
        return ReplyToName;
    }

    public void setReplyToName(String replyToName) {
        ReplyToName = replyToName;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int isVideo) {
        IsVideo = isVideo;
    }
}
