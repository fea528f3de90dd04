/*
 * Represents one question's details through get/set pairs. It has the same author fields as
 * QuestionAnswerModel but adds a collected flag, and all values are stored as given.
 */
package patriarch.model;

public class QuestionInfoModel {

	private String Id;// ID
	private String UserName;// 用户名字
	private String Content;// 问题内容
	private String AddDate;// 发布时间
	private String HeadPhoto;// 头像
	/**
	 * An int flag rather than a boolean, which reads 0 on a fresh instance.
	 */
	private int IsAnonymous;//是否匿名
	private String AdderId;// adderId
	/**
	 * Reads 0 (not own) until set, and the setter accepts any int.
	 */
	private int IsMine;//是否是自己的问题,0否,1是
	/**
	 * Uses the same 0/1 encoding as IsMine and holds 0 (not collected) until set.
	 */
	private int IsCollection;//是否已收藏0否,1是
	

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

	public void setIsMine(int isMine) {
		IsMine = isMine;
	}

	public int getIsMine() {
		return IsMine;
	}

	public void setIsCollection(int isCollection) {
		IsCollection = isCollection;
	}

	public int getIsCollection() {
		return IsCollection;
	}
	
}
