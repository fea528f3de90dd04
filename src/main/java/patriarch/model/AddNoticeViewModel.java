/*
 * Holds a notice id, a user type, and the user and student ids tied to it.
 */
package patriarch.model;

/// <summary>
/// 通知校验
/// </summary>
public class AddNoticeViewModel {

    private String NoticeId;//通知ID
    private int NoticeType;//用户类型(1:家长,2:老师)
    private String UserId;//用户ID
    private String StudentId;//学生ID

    public String getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(String noticeId) {
        NoticeId = noticeId;
    }

    public int getNoticeType() {
        return NoticeType;
    }

    /**
     * 1 is parent and 2 is teacher; an instance that is never set holds 0.
     */
    public void setNoticeType(int noticeType) {
        NoticeType = noticeType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }
}
