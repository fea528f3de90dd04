/*
 * Holds the fields of one letter for the add and update requests, plus two local fields that
 * record whether the letter was changed on the device and which local letter it belongs to.
 */
package patriarch.parent_child_diary.model;

public class AddLetterModel {
	/**
	 * 信件的Id
	 */
	private String Id;
	private String Content;
	private String PhotoPath;
	private String UserId;
	private String StudentId;
	/**
	 * Stored as an int rather than a boolean; this class does not limit its value.
	 */
	private int IsPublic;
	private String StyleName;
	/**
	 * Setters accept any int, so only 0 and 1 carry the meaning given here.
	 */
	private int isChange;      // 0 本地没有改变 1本地有改变
	private String localId;    // 对应LetterModel Id

	public int getIsChange() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}


	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public int getIsPublic() {
		return IsPublic;
	}

	public void setIsPublic(int isPublic) {
		IsPublic = isPublic;
	}

	public String getStyleName() {
		return StyleName;
	}

	public void setStyleName(String styleName) {
		StyleName = styleName;
	}

}
