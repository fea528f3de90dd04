/*
 * Holds one comment or reply as a serializable bean. Its fields are set and read only through
 * plain accessors, with no validation or copying. Replies nest through ChildComment, so one root
 * instance can carry a whole thread as a tree, and serializing the root writes every reachable
 * child as well. Unset strings and lists stay null, and the int flags stay 0.
 */
package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentModel implements Serializable{
	/**
	 * Fixed so that serialized instances still read back after the class is recompiled; changing
	 * it makes previously written data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4592934061407151681L;
	/**
	 * 评论编号
	 */
	private String CommentId;
	/**
	 * 发送者姓名
	 */
	private String SenderName;
	/**
	 * 发送者头像
	 */
	private String SenderPhoto;
	/**
	 * 评论内容
	 */
	private String Content;
	/**
	 * 发送者编号
	 */
	private String SenderId;
	/**
	 * 发布时间
	 */
	private String AddDate;
	/**
	 * 显示时间
	 */
	private String ShowTime;
	/**
	 * 是否老师 0=否，1=是
	 */
	private int IsTeacher;
	/**
	 * 是否管理员 0=否，1=是
	 */
	private int IsManage;
	/**
	 * 子评论
	 */
	private ArrayList<CommentModel> ChildComment;
	/**
	 * 回复者昵称
	 */
	private String ReplyUserName;
	/**
	 * 回复的对象Id
	 */
	private String ReplyId;
	/**
	 * 父评论id
	 */
	private String ParentId;
	/**
	 * 类型：0：评论 1：回复
	 */
	private int type;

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

	/**
	 * Returns the stored list itself, or null until setChildComment runs, so adding to it changes
	 * this comment's children directly.
	 */
	public ArrayList<CommentModel> getChildComment() {
		return ChildComment;
	}

	public void setChildComment(ArrayList<CommentModel> childComment) {
		ChildComment = childComment;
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

	public int getType() {
		return type;
	}

	/**
	 * Accepts any int; nothing here checks that the value is 0 or 1.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getReplyId() {
		return ReplyId;
	}

	public void setReplyId(String replyId) {
		ReplyId = replyId;
	}

	/**
	 * Static accessor for the constant above; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
