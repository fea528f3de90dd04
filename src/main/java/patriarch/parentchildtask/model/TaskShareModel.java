/*
 * One shared post about a task: ids for the share and the task, the task name and link, text
 * content, the sender's id, name and photo, an add date, a hot score, counts and markers for
 * comments, management and praise, and lists of images and praiser names. It is a plain holder
 * with getters and setters and no logic. The fields are declared after the accessors, which Java
 * allows and which has no effect.
 */
package patriarch.parentchildtask.model;

import java.util.List;

public class TaskShareModel {
    public String getShareId() {
        return ShareId;
    }

    public void setShareId(String shareId) {
        ShareId = shareId;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getTaskInfoLink() {
        return TaskInfoLink;
    }

    public void setTaskInfoLink(String taskInfoLink) {
        TaskInfoLink = taskInfoLink;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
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

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    /**
     * HotScore is a String, matching the String hotScore parameter of
     * ParentChildTaskMethod.getTaskShareList, so a value read here can be passed there without
     * conversion.
     */
    public String getHotScore() {
        return HotScore;
    }

    public void setHotScore(String hotScore) {
        HotScore = hotScore;
    }

    /**
     * CommentNum and PraiseNum are ints that default to 0. setPraiseNum does not touch
     * PraiseUserNameList, so the count and that list's size are set independently.
     */
    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public int getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(int isPraise) {
        IsPraise = isPraise;
    }

    public int getPraiseNum() {
        return PraiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        PraiseNum = praiseNum;
    }

    /**
     * ImageList reuses PhotoModel, the same type AddRecordModel holds for its photos.
     */
    public List<PhotoModel> getImageList() {
        return ImageList;
    }

    public void setImageList(List<PhotoModel> imageList) {
        ImageList = imageList;
    }

    /**
     * Both list setters store the given reference itself, not a copy.
     */
    public List<String> getPraiseUserNameList() {
        return PraiseUserNameList;
    }

    public void setPraiseUserNameList(List<String> praiseUserNameList) {
        PraiseUserNameList = praiseUserNameList;
    }

    private String ShareId;
    private String TaskId;
    private String TaskName;
    private String TaskInfoLink;
    private String Content;
    private String SenderId;
    private String SenderName;
    private String SenderPhoto;
    private String AddDate;
    private String HotScore;
    private int CommentNum;
    private int IsManage;
    private int IsPraise;
    private int PraiseNum;
    private List<PhotoModel> ImageList;
    private List<String> PraiseUserNameList;
}
