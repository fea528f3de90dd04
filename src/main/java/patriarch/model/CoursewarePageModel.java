package patriarch.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so any change to its members changes the
 * derived id.
 */
public class CoursewarePageModel implements Serializable{
	private String Id;
	/**
	 * Page position as an int; this class never sorts by it or checks it.
	 */
	private int OrderNum;
	private String CoverThumbnail;
	private String CoverImage;
	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}
	/**
	 * @return the orderNum
	 */
	public int getOrderNum() {
		return OrderNum;
	}
	/**
	 * @param orderNum the orderNum to set
	 */
	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}
	/**
	 * @return the coverThumbnail
	 */
	public String getCoverThumbnail() {
		return CoverThumbnail;
	}
	/**
	 * @param coverThumbnail the coverThumbnail to set
	 */
	public void setCoverThumbnail(String coverThumbnail) {
		CoverThumbnail = coverThumbnail;
	}
	/**
	 * @return the coverImage
	 */
	public String getCoverImage() {
		return CoverImage;
	}
	/**
	 * @param coverImage the coverImage to set
	 */
	public void setCoverImage(String coverImage) {
		CoverImage = coverImage;
	}
}
