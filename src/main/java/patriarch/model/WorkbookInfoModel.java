/*
 * Describes one workbook in detail: its name, type, cover, date, intro, teacher, attendance count
 * and the files in it as WorkbookFileModel objects. All values pass through the setters unchanged,
 * and the string fields stay null until set.
 */
package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkbookInfoModel implements Serializable{
	private String BookId;//主键
	private String BookName;//名称
	private String BookType;//作业本类型
	private String CoverImg;//封面
	private String BookDate;//创建时间
	private String BookIntro;//介绍
	private String TeacherName;//老师
	private int AttendNum;//参与人数
	/**
	 * Stored and returned by reference, so adding to or removing from the list after setFileList
	 * also changes what getFileList returns. It is null until set, so a caller that iterates it
	 * must check first.
	 */
	private ArrayList<WorkbookFileModel> FileList;//附件列表

	public String getBookId() {
		return BookId;
	}

	public void setBookId(String bookId) {
		BookId = bookId;
	}

	public String getBookName() {
		return BookName;
	}

	public void setBookName(String bookName) {
		BookName = bookName;
	}

	public String getBookType() {
		return BookType;
	}

	public void setBookType(String bookType) {
		BookType = bookType;
	}

	public String getCoverImg() {
		return CoverImg;
	}

	public void setCoverImg(String coverImg) {
		CoverImg = coverImg;
	}

	public String getBookDate() {
		return BookDate;
	}

	public void setBookDate(String bookDate) {
		BookDate = bookDate;
	}

	public String getBookIntro() {
		return BookIntro;
	}

	public void setBookIntro(String bookIntro) {
		BookIntro = bookIntro;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public int getAttendNum() {
		return AttendNum;
	}

	public void setAttendNum(int attendNum) {
		AttendNum = attendNum;
	}

	public ArrayList<WorkbookFileModel> getFileList() {
		return FileList;
	}
	public void setFileList(ArrayList<WorkbookFileModel> paramFileList) {
		this.FileList = paramFileList;
	}
}
