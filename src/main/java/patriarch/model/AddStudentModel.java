/*
 * Holds a student's id, name, sex and birthday, all as strings, with no checks on the sex value or
 * the birthday format.
 */
package patriarch.model;

public class AddStudentModel {
    private String StudentId;
    private String StudentName;//孩子姓名
    private String Sex;//性别
    private String Birthday;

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

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }
}
