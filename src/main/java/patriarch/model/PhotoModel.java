/*
 * Describes one photo entry as a serializable bean with a fixed serialVersionUID, so adding a
 * field does not by itself stop older serialized copies from being read.
 */
package patriarch.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

	private static final long serialVersionUID = -2489398633564013995L;
	private String Id;// ID
	private String PhotoName;// 照片名称
	private String Thumbnail;// 缩略图
	/**
	 * Held as one string, and callers must split it on semicolons. Tag is split on commas, so the
	 * two lists use different separators.
	 */
	private String PhotoPath;// 照片文件路径，多张照片分号分隔
	private String Tag;// 标签，多个标签以逗号分隔
	

	public void setId(String id) {
		Id = id;
	}

	public String getId() {
		return Id;
	}

	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}

	public String getPhotoName() {
		return PhotoName;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getTag() {
		return Tag;
	}

}
