package patriarch.model;

/** 课程记录
 */

public class CourseList {
	/**课程记录Id */
	private String CourseRecordId;
	/**课件Id */
	private String CoursewareId;
	/**课程名称 */
	private String CourseName;
	/**是否已经有课程(0:否，1:是) */
	private int IsCourseware;
	/**是否有课程记录 */
	private int IsCourseRecord;
	/**是否分享给相关人员 */
	private int IsShare;
	
	/**
	 * @return the isShare
	 */
	public int getIsShare() {
		// Flag kept as an int; this class neither checks nor converts the value.
		return IsShare;
	}
	/**
	 * @param isShare the isShare to set
	 */
	public void setIsShare(int isShare) {
		IsShare = isShare;
	}
	/**
	 * @param courseRecordId the courseRecordId to set
	 */
	public void setCourseRecordId(String courseRecordId) {
		// The record id and the IsCourseRecord flag are set independently; nothing here keeps them
		// consistent.
		CourseRecordId = courseRecordId;
	}
	/**
	 * @return the courseRecordId
	 */
	public String getCourseRecordId() {
		return CourseRecordId;
	}
	/**
	 * @param coursewareId the coursewareId to set
	 */
	public void setCoursewareId(String coursewareId) {
		CoursewareId = coursewareId;
	}
	/**
	 * @return the coursewareId
	 */
	public String getCoursewareId() {
		return CoursewareId;
	}
	/**
	 * @param courseName the courseName to set
	 */
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return CourseName;
	}
	/**
	 * @param isCourseware the isCourseware to set
	 */
	public void setIsCourseware(int isCourseware) {
		// 0 means no courseware and 1 means yes; any other int is stored unchanged.
		IsCourseware = isCourseware;
	}
	/**
	 * @return the isCourseware
	 */
	public int getIsCourseware() {
		return IsCourseware;
	}
	/**
	 * @param isCourseRecord the isCourseRecord to set
	 */
	public void setIsCourseRecord(int isCourseRecord) {
		IsCourseRecord = isCourseRecord;
	}
	/**
	 * @return the isCourseRecord
	 */
	public int getIsCourseRecord() {
		return IsCourseRecord;
	}
}
