/*
 * Holds detail data for one blog entry: a string id, title, template id, cover image, adder id and
 * URL, plus int view, good and comment counts and int good and manage values. The URL field is
 * declared after the count accessors but behaves like the others.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java serialization computes one from the class shape, so
 * editing fields changes it.
 */
public class BlogDetailModel  implements  Serializable{
	private String Id;
	private String Title;
	private String TemplateId;
    private String CoverImg;
	private String AdderId;
	private int ViewNum;
	private int GoodNum;
	private int CommentNum;
	/**
	 * IsGood and IsManage are ints rather than booleans, and both default to 0.
	 */
	private int IsGood;
	private int IsManage;
	
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTemplateId() {
		return TemplateId;
	}

	public void setTemplateId(String templateId) {
		TemplateId = templateId;
	}

	public String getCoverImg() {
		return CoverImg;
	}

	public void setCoverImg(String coverImg) {
		CoverImg = coverImg;
	}

	public String getAdderId() {
		return AdderId;
	}

	public void setAdderId(String adderId) {
		AdderId = adderId;
	}

	public int getViewNum() {
		return ViewNum;
	}

	public void setViewNum(int viewNum) {
		ViewNum = viewNum;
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

	
	private String BlogUrl;

	public String getBlogUrl() {
		return BlogUrl;
	}
	public void setBlogUrl(String blogUrl) {
		BlogUrl = blogUrl;
	}
	public int getIsGood() {
		return IsGood;
	}
	public void setIsGood(int isGood) {
		IsGood = isGood;
	}
	public int getIsManage() {
		return IsManage;
	}
	public void setIsManage(int isManage) {
		IsManage = isManage;
	}
	
	
	
}
