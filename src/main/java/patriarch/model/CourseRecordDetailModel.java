package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

import patriarch.parentchildtask.model.PhotoModel;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing
 * members changes it, and older serialized instances no longer read back.
 */
public class CourseRecordDetailModel implements Serializable{
	private String CoursewareId;
	private String CourseRecordId;
	/**
	 * 主题背景图
	 */
	private String ThemePath;
	/**
	 * 课程名称
	 */
	private String CourseName;
	/**
	 * 科目名称
	 */
	private String SubjectName;
	/**
	 * 年级名称
	 */
	private String GradeName;
	/**
	 * 上课时间
	 */
	private String CourseRecordDate;
	/**
	 * 课程内容概要
	 */
	private String CourseSummary;
	/**
	 * The field shares its name with its element type; in type positions, such as the getter's
	 * return type, the name still means the class.
	 */
	private ArrayList<RecordVideoList> RecordVideoList;
	
	/**
	 * 课程资源
	 */
	private ArrayList<CoursewareFileModel> ResList;
	
	/**
	 * Course photos and drawboard images share PhotoModel, so only the field tells them apart.
	 */
	private ArrayList<PhotoModel> RecordPhotoList;
	
	/**
	 * Lists keep the order in which they are set; nothing here sorts pages by OrderNum.
	 */
	private ArrayList<CoursewarePageModel> PageList;
	
	private ArrayList<CourseAppraiseModel> AppraiseList;
	
	private ArrayList<PhotoModel> DrawboardList;
	/**
	 * @return the coursewareId
	 */
	public String getCoursewareId() {
		// CoursewareId and CourseRecordId are separate ids; both are plain strings with no checks.
		return CoursewareId;
	}
	/**
	 * @param coursewareId the coursewareId to set
	 */
	public void setCoursewareId(String coursewareId) {
		CoursewareId = coursewareId;
	}
	/**
	 * @return the courseRecordId
	 */
	public String getCourseRecordId() {
		return CourseRecordId;
	}
	/**
	 * @param courseRecordId the courseRecordId to set
	 */
	public void setCourseRecordId(String courseRecordId) {
		CourseRecordId = courseRecordId;
	}
	/**
	 * @return the themePath
	 */
	public String getThemePath() {
		return ThemePath;
	}
	/**
	 * @param themePath the themePath to set
	 */
	public void setThemePath(String themePath) {
		ThemePath = themePath;
	}
	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return CourseName;
	}
	/**
	 * @param courseName the courseName to set
	 */
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	/**
	 * @return the subjectName
	 */
	public String getSubjectName() {
		return SubjectName;
	}
	/**
	 * @param subjectName the subjectName to set
	 */
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	/**
	 * @return the gradeName
	 */
	public String getGradeName() {
		return GradeName;
	}
	/**
	 * @param gradeName the gradeName to set
	 */
	public void setGradeName(String gradeName) {
		this.GradeName = gradeName;
	}
	/**
	 * @return the courseRecordDate
	 */
	public String getCourseRecordDate() {
		return CourseRecordDate;
	}
	/**
	 * @param courseRecordDate the courseRecordDate to set
	 */
	public void setCourseRecordDate(String courseRecordDate) {
		CourseRecordDate = courseRecordDate;
	}
	/**
	 * @return the courseSummary
	 */
	public String getCourseSummary() {
		return CourseSummary;
	}
	/**
	 * @param courseSummary the courseSummary to set
	 */
	public void setCourseSummary(String courseSummary) {
		this.CourseSummary = courseSummary;
	}
	/**
	 * @return the resList
	 */
	public ArrayList<CoursewareFileModel> getResList() {
		// Getters hand out the stored lists themselves, so caller edits change this object; each
		// list is null until set.
		return ResList;
	}
	/**
	 * @param resList the resList to set
	 */
	public void setResList(ArrayList<CoursewareFileModel> resList) {
		ResList = resList;
	}
	/**
	 * @return the recordPhotoList 课程照片
	 */
	public ArrayList<PhotoModel> getRecordPhotoList() {
		return RecordPhotoList;
	}
	/**
	 * @param recordPhotoList the recordPhotoList to set 课程照片
	 */
	public void setRecordPhotoList(ArrayList<PhotoModel> recordPhotoList) {
		RecordPhotoList = recordPhotoList;
	}
	public ArrayList<RecordVideoList> getRecordVideoList() {
		return RecordVideoList;
	}
	public void setRecordVideoList(ArrayList<RecordVideoList> recordVideoList) {
		RecordVideoList = recordVideoList;
	}
	/**
	 * @return the pageList
	 */
	public ArrayList<CoursewarePageModel> getPageList() {
		return PageList;
	}
	/**
	 * @param pageList the pageList to set
	 */
	public void setPageList(ArrayList<CoursewarePageModel> pageList) {
		PageList = pageList;
	}
	/**
	 * @return the appraiseList 课程评价
	 */
	public ArrayList<CourseAppraiseModel> getAppraiseList() {
		return AppraiseList;
	}
	/**
	 * @param appraiseList the appraiseList to set 课程评价
	 */
	public void setAppraiseList(ArrayList<CourseAppraiseModel> appraiseList) {
		AppraiseList = appraiseList;
	}
	/**
	 * @return the drawboardList 绘板图片列表
	 */
	public ArrayList<PhotoModel> getDrawboardList() {
		return DrawboardList;
	}
	/**
	 * @param drawboardList the drawboardList to set 绘板图片列表
	 */
	public void setDrawboardList(ArrayList<PhotoModel> drawboardList) {
		DrawboardList = drawboardList;
	}
}
