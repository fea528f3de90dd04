package patriarch.model;

import java.io.Serializable;

/**
 * Serializable, so it can sit in the appraise list of CourseRecordDetailModel, which is itself
 * Serializable.
 */
public class CourseAppraiseModel implements Serializable{

	/**
	 * Changing this value breaks reading instances serialized with the old one.
	 */
	private static final long serialVersionUID = -4198627802370043344L;
	/**
	 * 幼儿id
	 */
	private String StudentId;
	/**
	 * 幼儿名称
	 */
	private String StudentName;
	/**
	 * 头像
	 */
	private String HeaderPhoto;
	/**
	 * 评价内容
	 */
	private String AppraiseContent;
	/**
	 * @param studentId the studentId to set
	 */
	public void setStudentId(String studentId) {
		StudentId = studentId;
	}
	/**
	 * @return the studentId
	 */
	public String getStudentId() {
		return StudentId;
	}
	/**
	 * @param studentName the studentName to set
	 */
	public void setStudentName(String studentName) {
		StudentName = studentName;
	}
	/**
	 * @return the studentName
	 */
	public String getStudentName() {
		return StudentName;
	}
	/**
	 * @param headerPhoto the headerPhoto to set
	 */
	public void setHeaderPhoto(String headerPhoto) {
		HeaderPhoto = headerPhoto;
	}
	/**
	 * @return the headerPhoto
	 */
	public String getHeaderPhoto() {
		return HeaderPhoto;
	}
	/**
	 * @param appraiseContent the appraiseContent to set
	 */
	public void setAppraiseContent(String appraiseContent) {
		// Content is stored as given; null and empty are both accepted.
		AppraiseContent = appraiseContent;
	}
	/**
	 * @return the appraiseContent
	 */
	public String getAppraiseContent() {
		return AppraiseContent;
	}
	
}
