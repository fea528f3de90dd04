/*
 * Holds the four string ids of a task sign-up (sign, task, user and student) with plain accessors
 * and no other logic. Each field stays null until set, and nothing here checks that any of them is
 * present.
 */
package patriarch.parentchildtask.model;

public class AddTaskSign {

    private String SignId;
    private String TaskId;
    private String UserId;
    private String StudentId;

    public String getSignId() {
        return SignId;
    }

    public void setSignId(String signId) {
        SignId = signId;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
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
