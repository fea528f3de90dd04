/*
 * Holds one row of a workbook list: id, name, cover, intro, counts of students and files, add
 * date, completion and payment flags, and the class and adder it belongs to. Unlike
 * WorkbookInfoModel it carries only counts, not the files themselves. Every setter stores its
 * argument directly, with no range check.
 */
package patriarch.model;

import java.io.Serializable;

public class WorkbookListModel implements Serializable{

	private String BookId; // 唯一标识
	private String BookName; // 名称
	private String CoverImg; // 封面
	private String Intro; // 简介
	private int AttendStudentNum; // 参与人数
	private int FileNum; // 文件数量
	private String AddDate; // 添加时间
	/**
	 * An int flag that is 0 until setIsComplete stores a value, so a row that was never filled in
	 * reads as 0.
	 */
	private int IsComplete; // 是否完成

	/**
	 * Follows the same int-flag pattern as IsComplete and also starts at 0.
	 */
	private int IsPay;//是否已支付

	private String ClassId;//班级ID
	private String ClassName;//班级名称
	private String AdderName;//添加人

	public void setBookId(String paramBookId) {
		this.BookId = paramBookId;
	}

	public String getBookId() {
		return BookId;
	}
	public void setBookName(String paramBookName) {
		this.BookName = paramBookName;
	}

	public String getBookName() {
		return BookName;
	}
	public void setCoverImg(String paramCoverImg) {
		this.CoverImg = paramCoverImg;
	}

	public String getCoverImg() {
		return CoverImg;
	}
	public void setIntro(String paramIntro) {
		this.Intro = paramIntro;
	}

	public String getIntro() {
		return Intro;
	}
	public void setAttendStudentNum(int paramAttendStudentNum) {
		this.AttendStudentNum = paramAttendStudentNum;
	}

	public int getAttendStudentNum() {
		return AttendStudentNum;
	}
	public void setFileNum(int paramFileNum) {
		this.FileNum = paramFileNum;
	}

	public int getFileNum() {
		return FileNum;
	}
	public void setAddDate(String paramAddDate) {
		this.AddDate = paramAddDate;
	}

	public String getAddDate() {
		return AddDate;
	}
	/**
	 * The parameter name differs from the field, but the value goes straight into IsComplete.
	 */
	public void setIsComplete(int paramExecFlag) {
		this.IsComplete = paramExecFlag;
	}

	public int getIsComplete() {
		return IsComplete;
	}

	public void setIsPay(int paramIsPay) {
		this.IsPay = paramIsPay;
	}

	public int getIsPay() {
		return IsPay;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getAdderName() {
		return AdderName;
	}

	public void setAdderName(String adderName) {
		AdderName = adderName;
	}
}
