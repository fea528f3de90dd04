/*
 * One section of a class activity: section id, text content, photo URL, an int order number and an
 * int IsPhoto value. All are set and read through plain accessors.
 */
package patriarch.model;

public class ClassActivitySectionModel {

	private String SectionId;
	private String Content;
	private String PhotoUrl;
	/**
	 * OrderNum is only stored; this class does no sorting by it.
	 */
	private int OrderNum;
	private int IsPhoto;

	public void setSectionId(String value) {
		this.SectionId = value;
	}

	public String getSectionId() {
		return this.SectionId;
	}

	public void setContent(String value) {
		this.Content = value;
	}

	public String getContent() {
		return this.Content;
	}

	public void setPhotoUrl(String value) {
		this.PhotoUrl = value;
	}

	public String getPhotoUrl() {
		return this.PhotoUrl;
	}

	public void setOrderNum(int value) {
		this.OrderNum = value;
	}

	public int getOrderNum() {
		return this.OrderNum;
	}

	public void setIsPhoto(int value) {
		this.IsPhoto = value;
	}

	public int getIsPhoto() {
		return this.IsPhoto;
	}

}
