/*
 * Describes one semester-and-class entry through get/set pairs. A boolean selection flag sits
 * beside the other fields.
 */
package patriarch.model;

public class StudentSemesterModel{

	private String SemesterId;// 学期ID
	private String SemesterName;// 学期名称
	private String ClassId;// 班级ID
	private String ClassName;// 班级名称
	private String StartDate;// 开始时间
	private String EndDate;// 结束时间
	/**
	 * An int 0/1 flag that is kept apart from isSel. One marks the current semester and the other
	 * only a selected state, and nothing here keeps them in agreement.
	 */
	private int IsCurrent;// 0否，1是
	/**
	 * Its accessors are isSel() and setSel(), so bean-style tools see the property as "sel". It
	 * defaults to false.
	 */
	private boolean isSel;//是否选中
	

	public boolean isSel() {
		return isSel;
	}

	public void setSel(boolean isSel) {
		this.isSel = isSel;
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

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public int getIsCurrent() {
		return IsCurrent;
	}

	public void setIsCurrent(int isCurrent) {
		IsCurrent = isCurrent;
	}

}
