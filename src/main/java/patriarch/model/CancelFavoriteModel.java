/*
 * Carries a student id and a resource id as two strings, each with a getter and setter and no
 * checks.
 */
package patriarch.model;

public class CancelFavoriteModel {

	private String StudentId;

	private String ResId;

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getResId() {
		return ResId;
	}

	public void setResId(String resId) {
		ResId = resId;
	}

}
