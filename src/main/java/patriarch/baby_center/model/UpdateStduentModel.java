/*
 * Carries the student id, sex and birthday for a student-info update. The full constructor sets
 * all three at once, and the empty one leaves each null for the setters to fill.
 */
package patriarch.baby_center.model;

/**
 * 修改学生信息
 */
public class UpdateStduentModel {

    public UpdateStduentModel(String studentId, String sex, String birthday) {
        StudentId = studentId;
        Sex = sex;
        Birthday = birthday;
    }

    public UpdateStduentModel() {
    }

    /**
     *  "Sex": "string",  //性别 男/女
     *   "StudentId"://学生id
     *   "Birthday": //生日
     */


    private String StudentId;
    /**
     * Sex and Birthday are plain strings whose format is not checked here.
     */
    private String Sex;
    private String Birthday;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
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
