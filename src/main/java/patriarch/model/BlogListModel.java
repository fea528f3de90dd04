/*
 * Row data for a blog list: a string id, title, cover image, add time, adder id, adder name and
 * header photo, and int view, good and comment counts. Unlike BlogDetailModel it is not
 * Serializable, and the two types share no code, so values are copied field by field between them.
 */
package patriarch.model;

public class BlogListModel {

	private String Id;
	private String Title;
	private String CoverImg;
	/**
	 * AddTime is a String; this class does no date parsing or format check.
	 */
	private String AddTime;
	/**
	 * Counts are ints that default to 0, with no check against negative values.
	 */
	private int ViewNum;
	private String AdderId;
	private String AdderName;
	private String HeaderPhoto;
	private int GoodNum;
	private int CommentNum;

	public void setId(String value) {
		this.Id = value;
	}

	public String getId() {
		return this.Id;
	}

	public void setTitle(String value) {
		this.Title = value;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setCoverImg(String value) {
		this.CoverImg = value;
	}

	public String getCoverImg() {
		return this.CoverImg;
	}

	public void setAddTime(String value) {
		this.AddTime = value;
	}

	public String getAddTime() {
		return this.AddTime;
	}

	public void setViewNum(int value) {
		this.ViewNum = value;
	}

	public int getViewNum() {
		return this.ViewNum;
	}

	public void setAdderId(String value) {
		this.AdderId = value;
	}

	public String getAdderId() {
		return this.AdderId;
	}

	public void setAdderName(String value) {
		this.AdderName = value;
	}

	public String getAdderName() {
		return this.AdderName;
	}

	public void setHeaderPhoto(String value) {
		this.HeaderPhoto = value;
	}

	public String getHeaderPhoto() {
		return this.HeaderPhoto;
	}

	public void setGoodNum(int value) {
		this.GoodNum = value;
	}

	public int getGoodNum() {
		return this.GoodNum;
	}

	public void setCommentNum(int value) {
		this.CommentNum = value;
	}

	public int getCommentNum() {
		return this.CommentNum;
	}

}
