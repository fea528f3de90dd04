/*
 * Holds one notice: sender, title, content, times, remark, counts and flags, plus four lists of
 * AccessoryFileModel attachments split by kind and a string list named GoodList. Every field is
 * private and read or written only through its getter and setter, with no logic between. Unlike
 * its attachments, it is not Serializable itself.
 */
package patriarch.notice.mvp.model;

import java.util.List;

/**
 * function:通知数据实体
 */
public class NoticeModel {

    private String NoticeId;
    private String SenderId;
    private String SenderName;
    private String SenderPhoto;
    private String Title;
    private String Content;
    private String ShowTime;
    private String Remark;
    /**
     * Like the other int fields, an absent value reads 0, so a count of 0 and a missing count look
     * the same.
     */
    private int GoodNum;//点赞数
    private int CommentNum;
    private String AddDate;
    /**
     * A flag held as an int, not a boolean, so callers compare its value instead of reading true
     * or false.
     */
    private int IsAllowComment;
    private int IsGood;
    /**
     * Read as given; nothing in the model increments it.
     */
    private int ViewCount;
    private int IsManage;
    /**
     * The four attachment lists share the AccessoryFileModel type and differ only in which list an
     * item sits in. Each item's FileType is stored separately, and nothing here checks that it
     * matches its list.
     */
    private List<AccessoryFileModel> PhotoVideoList;
    private List<AccessoryFileModel> VoiceList;
    private List<AccessoryFileModel> LinkList;
    private List<AccessoryFileModel> FileList;
    /**
     * Each list starts null until set, so callers need a null check before iterating.
     */
    private List<String> GoodList;

    public String getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(String noticeId) {
        NoticeId = noticeId;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public int getIsAllowComment() {
        return IsAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        IsAllowComment = isAllowComment;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    /**
     * Getters return the stored list itself, so adding to it or removing from it changes this
     * notice directly.
     */
    public List<AccessoryFileModel> getPhotoVideoList() {
        return PhotoVideoList;
    }

    public void setPhotoVideoList(List<AccessoryFileModel> photoVideoList) {
        PhotoVideoList = photoVideoList;
    }

    public List<AccessoryFileModel> getVoiceList() {
        return VoiceList;
    }

    public void setVoiceList(List<AccessoryFileModel> voiceList) {
        VoiceList = voiceList;
    }

    public List<AccessoryFileModel> getLinkList() {
        return LinkList;
    }

    public void setLinkList(List<AccessoryFileModel> linkList) {
        LinkList = linkList;
    }

    public List<AccessoryFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<AccessoryFileModel> fileList) {
        FileList = fileList;
    }

    public List<String> getGoodList() {
        return GoodList;
    }

    public void setGoodList(List<String> goodList) {
        GoodList = goodList;
    }

}
