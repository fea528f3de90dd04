/*
 * Holds the user, student and group ids for leaving a group as a plain bean; the three strings
 * start null and are stored without checks.
 */
package patriarch.interflow.model;

/**
 * 离开群
 */
public class QuitGroupModel {
    private String UserId;
    private String StudentId;
    private String GroupId;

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

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }
}
