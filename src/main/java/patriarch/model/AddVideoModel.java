/*
 * Holds the values for one video entry in plain mutable fields: an order number, a pixel width and
 * height, and strings for the id, name, path and shoot date. Each has its own getter and setter,
 * and nothing checks one value against another.
 */
package patriarch.model;

public class AddVideoModel {

	private int OrderNum;

	private int Width;

	private int Height;

	private String VideoId;

	private String VideoName;

	private String VideoPath;

	/**
	 * Kept as a String, not a date type, so no format is parsed or checked here.
	 */
	private String ShootDate;

	public int getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public void setVideoId(String value) {
		this.VideoId = value;
	}

	public String getVideoId() {
		return this.VideoId;
	}

	public void setVideoName(String value) {
		this.VideoName = value;
	}

	public String getVideoName() {
		return this.VideoName;
	}

	public void setVideoPath(String value) {
		this.VideoPath = value;
	}

	public String getVideoPath() {
		return this.VideoPath;
	}

	public void setShootDate(String value) {
		this.ShootDate = value;
	}

	public String getShootDate() {
		return this.ShootDate;
	}

}
