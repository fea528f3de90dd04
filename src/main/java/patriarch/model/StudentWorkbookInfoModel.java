/*
 * Describes one student workbook through get/set pairs: text details, an attendance count,
 * completion and payment flags, and an optional WorkbookFileModel. No values are derived.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields makes older serialized copies unreadable.
 */
@SuppressWarnings("serial")
public class StudentWorkbookInfoModel implements Serializable {

	private String BookId;// 绘本ID
	private String BookName;// 名称
	private String BookIntro;// 描述
	private String BookCoverImg;// 图片
	private String TeacherName;// 老师名称
	private String BookDate;// 创建日期
	/**
	 * An int count that starts at 0 on a fresh instance.
	 */
	private int AttendNum;// 签到量
	private String ClassId;// 班级ID
	private String ClassName;// 班级名称
	/**
	 * This flag and IsPay both default to 0, so a new instance reads as not completed and not paid
	 * until they are set.
	 */
	private int IsComplete;// 是否完成,1完成，0没完成
	private int IsPay;// 是否支付，1支付 ，0没支付
	/**
	 * Serializing this object writes FileInfo as well, so WorkbookFileModel must be Serializable
	 * whenever this field is non-null.
	 */
	private WorkbookFileModel FileInfo;// 文件学习记录，如果已完成并且已支付后文件需要创建学习记录。
	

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

	public String getBookIntro() {
		return BookIntro;
	}

	public void setBookIntro(String bookIntro) {
		BookIntro = bookIntro;
	}

	public String getBookCoverImg() {
		return BookCoverImg;
	}

	public void setBookCoverImg(String bookCoverImg) {
		BookCoverImg = bookCoverImg;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getBookDate() {
		return BookDate;
	}

	public void setBookDate(String bookDate) {
		BookDate = bookDate;
	}

	public int getAttendNum() {
		return AttendNum;
	}

	public void setAttendNum(int attendNum) {
		AttendNum = attendNum;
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

	public int getIsComplete() {
		return IsComplete;
	}

	public void setIsComplete(int isComplete) {
		IsComplete = isComplete;
	}

	public int getIsPay() {
		return IsPay;
	}

	public void setIsPay(int isPay) {
		IsPay = isPay;
	}

	public WorkbookFileModel getFileInfo() {
		return FileInfo;
	}

	public void setFileInfo(WorkbookFileModel fileInfo) {
		FileInfo = fileInfo;
	}

}
