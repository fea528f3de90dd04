/*
 * Holds one entry of the survey list: id, title, an integer status, start and end times kept as
 * strings, and an integer IsComplated value, each with a plain getter and setter.
 */
package patriarch.questionnaire.mvp.model;

/**
 * @Desc 问卷列表
 */
public class SurveyListModel {
    private String Id;
    private String Title;
    /**
     * Status and IsComplated are raw integers that the setters store as given.
     */
    private int Status;
    private String StartTime;
    private String EndTime;
    private int IsComplated;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getIsComplated() {
        return IsComplated;
    }

    public void setIsComplated(int isComplated) {
        IsComplated = isComplated;
    }
}
