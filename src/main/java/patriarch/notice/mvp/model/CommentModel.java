/*
 * Holds one comment as shown in a list: sender details, content, times, role flags, counts, reply
 * links and a nested list of child comments, each reached through a plain getter and setter. The
 * child list holds the same type, so replies can nest to any depth, and each child carries its own
 * counts and flags.
 */
package patriarch.notice.mvp.model;

import java.util.ArrayList;

/**
 * 评论model
 */
public class CommentModel {

    private String CommentId;//	评论ID
    private String SenderName;//	'发送者姓名',
    private String SenderPhoto;//	'发送者头像',
    private String Content;//	'评论内容',
    private String SenderId;//	'发送者ID',
    private String AddDate;//	'服务器时间',
    private String ShowTime;//	'显示时间',
    /**
     * The role, count and like fields are ints, so an unset value reads 0 and cannot be told apart
     * from a real 0.
     */
    private int IsTeacher;//	'是否是老师',
    private int IsManage;//	'是否管理人员',
    private int ReplyNum;//	'回复数',
    private int Score;//	'评论分数',
    private int GoodNum;//	'点赞数',
    private int IsGood;//	是否点赞0/1
    /**
     * Null until set, so code walking the tree must check for null as well as for an empty list.
     */
    private ArrayList<CommentModel> ChildComment;//	子评论列表
    /**
     * Kept as a String, so the no-reply value noted beside it is the text 0 and must be compared
     * as a string, not as a number.
     */
    private String ReplyId;//	是否是回复，不是则为0
    private String ReplyUserName;//	回复别人的姓名
    private String ParentId;

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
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
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    /**
     * Returns the stored list itself, so changes made through it change this comment.
     */
    public ArrayList<CommentModel> getChildComment() {
        return ChildComment;
    }

    /**
     * Stores the given list as is, without copying, so later changes by the caller show through.
     */
    public void setChildComment(ArrayList<CommentModel> childComment) {
        ChildComment = childComment;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getReplyUserName() {
        return ReplyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        ReplyUserName = replyUserName;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }
}
