/*
 * Holds the status of tasks for one day: the day, a float progress value, an int status, and the
 * task id, link and cover image. Fields and accessors are declared in mixed order, which has no
 * effect on behaviour.
 */
package patriarch.parentchildtask.model;

public class TaskDayStatusModel {

    private String DayDate;
    /**
     * ComplateProgress is a float that defaults to 0 and is stored exactly as given; no range is
     * enforced. Its spelling is shared by the field and both accessors.
     */
    private float ComplateProgress;

    public float getComplateProgress() {
        return ComplateProgress;
    }

    public void setComplateProgress(float complateProgress) {
        ComplateProgress = complateProgress;
    }

    private int Status;
    private String TaskId;
    private String TaskLink;
    private String TaskCoverImg;

    public String getDayDate() {
        return DayDate;
    }

    public void setDayDate(String dayDate) {
        DayDate = dayDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public String getTaskLink() {
        return TaskLink;
    }

    public void setTaskLink(String taskLink) {
        TaskLink = taskLink;
    }

    public String getTaskCoverImg() {
        return TaskCoverImg;
    }

    public void setTaskCoverImg(String taskCoverImg) {
        TaskCoverImg = taskCoverImg;
    }
}
