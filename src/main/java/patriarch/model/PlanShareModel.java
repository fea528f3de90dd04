/*
 * Holds the data for sharing a plan result: name, avatar and share-image strings plus two int
 * values. Each is set and read through its own accessor.
 */
package patriarch.model;

public class PlanShareModel {

	private String PlanName;// 计划名字
	private String StudentHead;// 学生头像
	private String StudentName;// 学生名字
	private int InsistDays;// 坚持天数
	/**
	 * An int rather than a boolean, so callers test its numeric value. A fresh instance holds 0.
	 */
	private int IsFirst;// 是否第一名
	/**
	 * Only a path string; the image itself is not held here.
	 */
	private String SharePhotoPath;// 分享图片路径
	

	public void setPlanName(String planName) {
		PlanName = planName;
	}

	public String getPlanName() {
		return PlanName;
	}

	public void setStudentHead(String studentHead) {
		StudentHead = studentHead;
	}

	public String getStudentHead() {
		return StudentHead;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setInsistDays(int insistDays) {
		InsistDays = insistDays;
	}

	public int getInsistDays() {
		return InsistDays;
	}

	public void setIsFirst(int isFirst) {
		IsFirst = isFirst;
	}

	public int getIsFirst() {
		return IsFirst;
	}

	public void setSharePhotoPath(String sharePhotoPath) {
		SharePhotoPath = sharePhotoPath;
	}

	public String getSharePhotoPath() {
		return SharePhotoPath;
	}

}
