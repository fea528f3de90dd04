/*
 * Plain holder for one leave request: each field has a matching getter and setter and no other
 * logic, and every field name keeps the capitalised spelling of the sample keys exactly.
 */
package patriarch.check_in_out_duty.mvp.model;

/**
 * Dates are kept as text while StartTime, EndTime and LeaveType are ints, so an int field left
 * unset reads 0 and a String field left unset reads null.
 */
public class AddStudentLeaveModel {

    /**
     * Id : aad101ac-49fd-e711-8102-246e96dc6904
     * StudentId : 00dd74e5-4a15-e711-8032-246e96dc6904
     * UserId : 23aa3c60-8386-e711-814d-246e96dc6904
     * ClassId : 00dd74e5-4a15-e711-8032-246e96dc6904
     * SchoolId : 23aa3c60-8386-e711-814d-246e96dc6904
     * StartDate : 2017-01-16
     * StartTime : 8
     * EndDate : 2017-01-16
     * EndTime : 18
     * LeaveType : 2
     * LeaveReason : 1785ffd4-89b1-e611-80e9-246e96dc6904
     * LeaveDes : dkfkksl
     */

    private String Id;
    private String StudentId;
    private String UserId;
    private String ClassId;
    private String SchoolId;
    private String StartDate;
    /**
     * An int, not a time string; the sample puts a bare whole number here.
     */
    private int StartTime;
    private String EndDate;
    /**
     * Same int form as StartTime, paired with EndDate.
     */
    private int EndTime;
    /**
     * A numeric code here, whereas both leave record models hold LeaveType as a String.
     */
    private int LeaveType;
    /**
     * Held as a String, unlike the numeric LeaveType beside it.
     */
    private String LeaveReason;
    private String LeaveDes;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setStartTime(int StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int EndTime) {
        this.EndTime = EndTime;
    }

    public int getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(int LeaveType) {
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
}
