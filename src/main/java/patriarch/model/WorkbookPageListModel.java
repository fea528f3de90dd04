/*
 * Groups one student's workbook submission: who the student is, the text and add date, the
 * attached files as WorkbookFileModel objects, and one WorkbookCommentModel. Each accessor stores
 * or returns a field directly, so the caller shares the list and the comment rather than getting
 * copies.
 */
package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkbookPageListModel implements Serializable{
	private String StudentId;//学生ID
	private String StudentName;//学生姓名
	private String StudentHeader;//学生头像
	private String Intro;//作业文字
	private String AddDate;//添加时间
	/**
	 * Null until setFileList runs, so a caller that reads it before then gets null, not an empty
	 * list.
	 */
	private ArrayList<WorkbookFileModel> FileList;//作业文件列表
	private WorkbookCommentModel Comment;//作业评语

	public WorkbookCommentModel getComment() {
		return Comment;
	}

	public void setComment(WorkbookCommentModel comment) {
		Comment = comment;
	}

	public ArrayList<WorkbookFileModel> getFileList() {
		return FileList;
	}

	public void setFileList(ArrayList<WorkbookFileModel> fileList) {
		FileList = fileList;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getStudentHeader() {
		return StudentHeader;
	}

	public void setStudentHeader(String studentHeader) {
		StudentHeader = studentHeader;
	}

	public String getIntro() {
		return Intro;
	}


	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getAddDate() {
		return AddDate;
	}


	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
}
