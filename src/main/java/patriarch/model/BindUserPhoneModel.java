/*
 * Groups four strings for binding a phone: code id, code, user id and student id. Each is written
 * and read through one accessor pair.
 */
package patriarch.model;

public class BindUserPhoneModel {

	private String CodeId;
	private String Code;
	private String UserId;
	private String StudentId;

	/**
	 * No-argument constructor; all fields start null.
	 */
	public BindUserPhoneModel() {
		super();
	}

	public void setCodeId(String value) {
		this.CodeId = value;
	}

	public String getCodeId() {
		return this.CodeId;
	}

	public void setCode(String value) {
		this.Code = value;
	}

	public String getCode() {
		return this.Code;
	}

	public void setUserId(String value) {
		this.UserId = value;
	}

	public String getUserId() {
		return this.UserId;
	}

	public void setStudentId(String value) {
		this.StudentId = value;
	}

	public String getStudentId() {
		return this.StudentId;
	}

}
