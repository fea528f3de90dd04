/*
 * Holds one payment record as a mutable bean. Each private field is read and written only through
 * its matching get/set pair, with no validation, defaults or derived values. The validity dates
 * and the semester id stay plain strings, so any parsing or comparison of the period is left to
 * the caller.
 */
package patriarch.model;

/**
 * 缴费记录模型
 * 
 * 
 */
public class PayServiceModel {

	private String StudentName;// 学生姓名
	private String ClassName;// 班级名称
	private String ProductName;// 缴费项目名称
	private String SchoolName;// 学校名称
	private String SemsterId;// 学期Id
	private String StartDate;// 有效期开始时间 格式：2016-04-28
	private String EndDate;// 有效期结束时间 格式：2016-04-28
	/**
	 * Stored as a double, so amounts are binary fractions and a sum of many payments can drift by
	 * tiny amounts.
	 */
	private double Amount;// 金额
	/**
	 * A new instance holds 0 here until set, and the status codes listed beside it read 0 as
	 * unpaid.
	 */
	private int PayStatus;// 支付状态：1支付成功 0未支付
	

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSemsterId(String semsterId) {
		SemsterId = semsterId;
	}

	public String getSemsterId() {
		return SemsterId;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public double getAmount() {
		return Amount;
	}

	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}

	public int getPayStatus() {
		return PayStatus;
	}

	
}
