/*
 * Carries one file in a workbook: where the file and its thumbnail are, who added it and when,
 * flags for likes and role, and an optional nested WorkbookCommentModel. It is a mutable bean
 * whose setters store values unchanged. It is Serializable, and since WorkbookCommentModel is
 * Serializable too, the nested comment goes along when an instance is serialized.
 */
package patriarch.model;

import java.io.Serializable;

public class WorkbookFileModel implements Serializable{
	private String FileId;//文件ID
	private int FileType;//文件类型
	private String FilePath;//文件路径
	private String Thumbnail;//缩略图
	private int SourceType;//文件来源类型
	private String FileIntro;//文件介绍
	private String StudentId;//添加学生
	private String StudentName;//学生姓名
	private String StudentHeader;//学生头像
	private String AddDate;//添加时间
	/**
	 * Null until setCommentInfo is called. The getter hands back the same object that was set, so
	 * edits to that comment are seen through this file as well.
	 */
	private WorkbookCommentModel CommentInfo;//评语
	/**
	 * An int flag rather than a boolean; it is 0 before any setter runs.
	 */
	private int IsFavorite;//是否已经点赞

	/**
	 * Starts at 0, which is neither of the two documented values, until setIsManage stores one.
	 */
	private int IsManage;//1为学生 2为家长

	public WorkbookCommentModel getCommentInfo() {
		return CommentInfo;
	}

	public void setCommentInfo(WorkbookCommentModel commentInfo) {
		CommentInfo = commentInfo;
	}

	public void setFileId(String paramFileId) {
		this.FileId = paramFileId;
	}

	public String getFileId() {
		return FileId;
	}

	public void setFileType(int paramFileType) {
		this.FileType = paramFileType;
	}

	public int getFileType() {
		return FileType;
	}

	public void setFilePath(String paramFilePath) {
		this.FilePath = paramFilePath;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setThumbnail(String paramThumbnail) {
		this.Thumbnail = paramThumbnail;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setSourceType(int paramSourceType) {
		this.SourceType = paramSourceType;
	}

	public int getSourceType() {
		return SourceType;
	}

	public void setFileIntro(String paramFileIntro) {
		this.FileIntro = paramFileIntro;
	}

	public String getFileIntro() {
		return FileIntro;
	}

	public void setStudentId(String paramStudentId) {
		this.StudentId = paramStudentId;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentName(String paramStudentName) {
		this.StudentName = paramStudentName;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentHeader(String paramStudentHeader) {
		this.StudentHeader = paramStudentHeader;
	}

	public String getStudentHeader() {
		return StudentHeader;
	}

	public void setAddDate(String paramAddDate) {
		this.AddDate = paramAddDate;
	}

	public String getAddDate() {
		return AddDate;
	}


	public int getIsFavorite() {
		return IsFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		IsFavorite = isFavorite;
	}

	public int getIsManage() {
		return IsManage;
	}

	public void setIsManage(int isManage) {
		IsManage = isManage;
	}
}
