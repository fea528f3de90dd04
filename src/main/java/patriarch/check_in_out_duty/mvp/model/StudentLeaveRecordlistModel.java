/*
 * One row of a student's leave history: the same leave fields as the detail model, plus HeadPhoto,
 * StudentName and AddTime, each stored as given with a plain getter and setter.
 */
package patriarch.check_in_out_duty.mvp.model;

/**
 * 学生请假记录实体
 */
public class StudentLeaveRecordlistModel {
    private String LeaveId;
    private String StartDate;
    private String EndDate;
    /**
     * A double, so a fractional value such as 0.5 fits; an unset value reads 0.0.
     */
    private double DayCount;
    /**
     * Text, as in the detail model, not the int code used in AddStudentLeaveModel.
     */
    private String LeaveType;
    private String LeaveReason;
    private String LeaveDes;
    /**
     * An int flag that reads 0 when unset; no range is enforced here.
     */
    private int IsConfirm;
    private String HeadPhoto;
    private String StudentName;
    /**
     * Kept as a raw String; no parsing or formatting of the time happens here.
     */
    private String AddTime;

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getLeaveId() {
        return LeaveId;
    }

    public void setLeaveId(String LeaveId) {
        this.LeaveId = LeaveId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public double getDayCount() {
        return DayCount;
    }

    public void setDayCount(double DayCount) {
        this.DayCount = DayCount;
    }

    public String getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(String LeaveType) {
        this.LeaveType = LeaveType;
    }

    public String getLeaveReason() {
        return LeaveReason;
    }

    public void setLeaveReason(String LeaveReason) {
        this.LeaveReason = LeaveReason;
    }

    public String getLeaveDes() {
        return LeaveDes;
    }

    public void setLeaveDes(String LeaveDes) {
        this.LeaveDes = LeaveDes;
    }

    public int getIsConfirm() {
        return IsConfirm;
    }

    public void setIsConfirm(int IsConfirm) {
        this.IsConfirm = IsConfirm;
    }
}
