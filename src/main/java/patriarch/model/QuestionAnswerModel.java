/*
 * Represents one answer as a mutable bean. Text fields and the three int flags are stored exactly
 * as set, with nothing derived or validated.
 */
package patriarch.model;

public class QuestionAnswerModel {

	private String Id;// ID
	private String UserName;// 用户名字
	private String Content;// 答案
	private String AddDate;// 回复时间
	private String HeadPhoto;// 头像
	/**
	 * Kept as an int flag, which holds 0 on a new instance until set.
	 */
	private int IsAnonymous;//是否匿名
	private String AdderId;// Id
	/**
	 * Only 0 and 1 are described, and other values pass through the setter unchecked.
	 */
	private int UserType;// 回答用户类型：0学生，1教师
	/**
	 * Holds 0 (not the reader's own) on a fresh instance.
	 */
	private int IsMine;//是否是自己的回答，0否,1是
	

	public void setId(String id) {
		Id = id;
	}

	public String getId() {
		return Id;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getContent() {
		return Content;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setHeadPhoto(String headPhoto) {
		HeadPhoto = headPhoto;
	}

	public String getHeadPhoto() {
		return HeadPhoto;
	}

	public void setIsAnonymous(int isAnonymous) {
		IsAnonymous = isAnonymous;
	}

	public int getIsAnonymous() {
		return IsAnonymous;
	}

	public void setAdderId(String adderId) {
		AdderId = adderId;
	}

	public String getAdderId() {
		return AdderId;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public int getUserType() {
		return UserType;
	}

	public void setIsMine(int isMine) {
		IsMine = isMine;
	}

	public int getIsMine() {
		return IsMine;
	}

	
}
