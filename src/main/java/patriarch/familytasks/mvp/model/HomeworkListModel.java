/*
 * Holds the summary fields of one homework entry (id, name, start and end dates, intro, status and
 * statistics flag), a subset of the fields in HomeworkInfoModel. Each field is set and read
 * through plain accessors with no checks.
 */
package patriarch.familytasks.mvp.model;

public class HomeworkListModel {
    private String Id;
    private String WorkName;
    private String StartDate;       // 开始时间
    private String EndDate;         // 结束时间
    private String Intro;           // 家庭作业简介
    /**
     * Status and IsStatistics are plain ints stored as given; nothing here limits them to 0 or 1.
     */
    private int Status;              // 是否开启
    private int IsStatistics;       // 是否统计


    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setWorkName(String workName) {
        WorkName = workName;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getIntro() {
        return Intro;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getStatus() {
        return Status;
    }

    public void setIsStatistics(int isStatistics) {
        IsStatistics = isStatistics;
    }

    public int getIsStatistics() {
        return IsStatistics;
    }


}
