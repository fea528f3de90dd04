/*
 * Holds one weekly report's id, name, start date, end date and URL, all as plain strings. Values
 * come either all at once from the five-argument constructor or one by one through setters after
 * the empty constructor; nothing is checked, so any field may be null.
 */
package patriarch.weekly;

public class WeekReportModel {
    private String Id;
    private String ReportName;
    /**
     * Dates are kept as unparsed strings, so their format is whatever the caller supplies.
     */
    private String StartDate;
    private String EndDate;
    private String Url;

    public WeekReportModel(String id, String reportName, String startDate, String endDate, String url) {
        Id = id;
        ReportName = reportName;
        StartDate = startDate;
        EndDate = endDate;
        Url = url;
    }

    public WeekReportModel() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getReportName() {
        return ReportName;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
