/*
 * Request body that carries one student id, read and written through its getter and setter.
 */
package patriarch.alert.entity;

/**
 * 通知全部置为已读的请求 (javaApi/notice/updateAllNoticeState)
 */
public class StudentIdBean {

    private String studentId;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
