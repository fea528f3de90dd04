/*
 * Summarises one student's part in a workbook: identity, head photo, student number, like count,
 * total file count, and the student's files as WorkbookFileModel objects. Its fields are set and
 * read directly, without checks.
 */
package patriarch.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkbookStudentModel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added or
	 * removed. Without it, Java would compute the id from the class shape.
	 */
	private static final long serialVersionUID = -291799907348655328L;
	private String StudentId;//学生ID
	private String StudentName;//学生姓名
	private String HeadPhoto;//头像
	private String StudentNo;//学号
	private int GoodNum;//点赞数量
	/**
	 * Set on its own through setTotalFileNum; nothing here ties it to the size of FileList.
	 */
	private int TotalFileNum;//总的图片数量
	private ArrayList<WorkbookFileModel> FileList;//作业本详情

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
	public void setHeadPhoto(String paramHeadPhoto) {
		this.HeadPhoto = paramHeadPhoto;
	}

	public String getHeadPhoto() {
		return HeadPhoto;
	}
	public void setStudentNo(String paramStudentNo) {
		this.StudentNo = paramStudentNo;
	}

	public String getStudentNo() {
		return StudentNo;
	}
	public void setGoodNum(int paramGoodNum) {
		this.GoodNum = paramGoodNum;
	}

	public int getGoodNum() {
		return GoodNum;
	}
	public void setTotalFileNum(int paramTotalFileNum) {
		this.TotalFileNum = paramTotalFileNum;
	}

	public int getTotalFileNum() {
		return TotalFileNum;
	}

	public void setFileList(ArrayList<WorkbookFileModel> paramFileList) {
		this.FileList = paramFileList;
	}

	public ArrayList<WorkbookFileModel> getFileList() {
		return FileList;
	}


}
