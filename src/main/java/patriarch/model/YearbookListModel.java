/*
 * Holds one entry in a list of electronic yearbooks: its id and name, school year, class and
 * semester, cover and link, and counts of photos, videos, pages and edits. It also holds the last
 * editor and edit time, plus int flags for newness, viewability, payment and video upload. It is a
 * plain Serializable bean whose getters return what the setters stored; strings start as null and
 * ints start at 0.
 */
package patriarch.model;

import java.io.Serializable;

public class YearbookListModel implements Serializable{
	private String YearbookId;//电子校册ID
    private String YearbookName;//电子校册名称
    private String YearName;//学年名称
    private String ClassName;//班级名称
    private String SemesterId;//学期ID
    private String SemesterName;//学期名称
    private String CoverImg;  //封面
    private String BookUrl; //电子校刊链接
    /**
     * Before setIsNew runs the value is 0, which by the stated encoding reads as "no".
     */
    private int IsNew; //是否最新消息 0 否 1 是
    /**
     * An int, not a boolean; only getIsStart and setIsStart touch it, and it starts at 0.
     */
    private int IsStart; //是否可查看
    private int IsPay;//是否已支付
    private int IsVideoUpload; //是否已经上传视频
    /**
     * Holds any int the caller passes; nothing here limits it to 0 or 1 or computes it from actual
     * edits.
     */
    private int EditNum;//是否已经编辑
    private int PhotoNum;//照片数量
    private int VideoNum; //视频文件数量
    private String LastEditor; //最后编辑人
    /**
     * Kept as a String, so no date parsing or format check happens here; the value is whatever the
     * caller set.
     */
    private String LastEditDate;//最后编辑时间
	/**
	 * Set and read separately from PhotoNum and VideoNum; no method here derives any of these
	 * counts from the others.
	 */
	private int PageNum; //页数
	
	/**
	 * @return the 是否可查看
	 */
	public int getIsStart() {
		return IsStart;
	}
	/**
	 * @param isStart the 是否可查看 to set
	 */
	public void setIsStart(int isStart) {
		IsStart = isStart;
	}
	

	public String getYearbookId() {
		return YearbookId;
	}
	public void setYearbookId(String yearbookId) {
		YearbookId = yearbookId;
	}
	public String getYearbookName() {
		return YearbookName;
	}
	public void setYearbookName(String yearbookName) {
		YearbookName = yearbookName;
	}
	public String getYearName() {
		return YearName;
	}
	public void setYearName(String yearName) {
		YearName = yearName;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getSemesterId() {
		return SemesterId;
	}
	public void setSemesterId(String semesterId) {
		SemesterId = semesterId;
	}
	public String getSemesterName() {
		return SemesterName;
	}
	public void setSemesterName(String semesterName) {
		SemesterName = semesterName;
	}
	public String getCoverImg() {
		return CoverImg;
	}
	public void setCoverImg(String coverImg) {
		CoverImg = coverImg;
	}
	public String getBookUrl() {
		return BookUrl;
	}
	public void setBookUrl(String bookUrl) {
		BookUrl = bookUrl;
	}
	/**
	 * @return the isNew
	 */
	public int getIsNew() {
		return IsNew;
	}
	/**
	 * @param isNew the isNew to set
	 */
	public void setIsNew(int isNew) {
		IsNew = isNew;
	}
	/**
	 * @return the isVideoUpload
	 */
	public int getIsVideoUpload() {
		return IsVideoUpload;
	}
	/**
	 * @param isVideoUpload the isVideoUpload to set
	 */
	public void setIsVideoUpload(int isVideoUpload) {
		IsVideoUpload = isVideoUpload;
	}
	/**
	 * @return the editNum
	 */
	public int getEditNum() {
		return EditNum;
	}
	/**
	 * @param editNum the editNum to set
	 */
	public void setEditNum(int editNum) {
		EditNum = editNum;
	}

	public int getPhotoNum() {
		return PhotoNum;
	}
	public void setPhotoNum(int photoNum) {
		PhotoNum = photoNum;
	}
	public int getVideoNum() {
		return VideoNum;
	}
	public void setVideoNum(int videoNum) {
		VideoNum = videoNum;
	}
	public int getPageNum() {
		return PageNum;
	}
	public void setPageNum(int pageNum) {
		PageNum = pageNum;
	}
	public int getIsPay() {
		return IsPay;
	}
	public void setIsPay(int isPay) {
		IsPay = isPay;
	}

	public String getLastEditor() {
		return LastEditor;
	}
	public void setLastEditor(String lastEditor) {
		LastEditor = lastEditor;
	}
	public String getLastEditDate() {
		return LastEditDate;
	}
	public void setLastEditDate(String lastEditDate) {
		LastEditDate = lastEditDate;
	}

    
    




}
