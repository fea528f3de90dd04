/*
 * Carries a student id, two photo paths and the acting account id through get/set pairs, with no
 * checks on any value. All four stay null until set.
 */
package patriarch.model;

/**
 * 更新头像
 * 
 * 
 */
public class UpdateStudentPhotoModel {
	private String StudentId;
	private String HeadPhoto;// 原头像
	private String FullPhoto;// 原大头像
	private String AdderId;// 操作账号

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getHeadPhoto() {
		return HeadPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		HeadPhoto = headPhoto;
	}

	public String getFullPhoto() {
		return FullPhoto;
	}

	public void setFullPhoto(String fullPhoto) {
		FullPhoto = fullPhoto;
	}

	public String getAdderId() {
		return AdderId;
	}

	public void setAdderId(String adderId) {
		AdderId = adderId;
	}

}
