/*
 * Mutable holder for one comment: sender details, text, times as strings, int flags and counters,
 * and ids linking it to a parent and a reply. ChildComment holds further CommentModel objects, so
 * one instance can head a tree of nested replies whose depth nothing here limits. All data moves
 * in and out through plain getters and setters with no checks.
 */
package patriarch.v_course.mvp.model;

import java.util.ArrayList;

public class CommentModel {
    private String CommentId;
    private String SenderId;
    private String SenderName;
    private String SenderPhoto;
    private String Remark;
    private String AddDate;
    private String ShowTime;
    /**
     * IsTeacher, IsManage, Score, GoodNum, ReplyNum and isGood are primitive ints, so each reads
     * as 0 until set.
     */
    private int IsTeacher;
    private int IsManage;
    private int Score;
    private int GoodNum;
    private int ReplyNum;
    /**
     * Unlike its neighbours this field name starts lowercase, so setIsGood needs this to tell it
     * apart from its parameter.
     */
    private int isGood;
    private String ParentId;
    private String ReplyId;
    /**
     * Content is declared apart from the other fields but behaves the same; it is separate from
     * Remark and neither is filled from the other.
     */
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * No initializer, so this stays null, not empty, until setChildComment is given a list; code
     * iterating it must check for null.
     */
    private ArrayList<CommentModel> ChildComment;
    private String ReplyUserName;

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this comment's
     * children directly.
     */
    public ArrayList<CommentModel> getChildComment() {
        return ChildComment;
    }

    public void setChildComment(ArrayList<CommentModel> childComment) {
        ChildComment = childComment;
    }

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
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

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public int getIsTeacher() {
        return IsTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        IsTeacher = isTeacher;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getReplyUserName() {
        return ReplyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        ReplyUserName = replyUserName;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public int getReplyNum() {
        return ReplyNum;
    }

    public void setReplyNum(int replyNum) {
        ReplyNum = replyNum;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }
}
