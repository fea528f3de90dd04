/*
 * Holds the detail of one leave record: the list entry's leave fields without AddTime, plus
 * RelationName, PhoneNumber, ConfirmTeacherName and a nested TeacherAudioModel. Every member is a
 * plain field with a getter and setter and no logic.
 */
package patriarch.check_in_out_duty.mvp.model;

public class StudentLeaveRecordDetailModel {

    /**
     * LeaveId : 9442b075-29f9-e711-8102-246e96dc6904
     * StartDate : 2017-01-16
     * EndDate : 2017-01-16
     * DayCount : 1
     * LeaveType : 请假
     * LeaveReason : 我也不知道
     * LeaveDes : 随便
     * IsConfirm : 0
     */

    private String LeaveId;
    private String StartDate;
    private String EndDate;
    /**
     * A double, so a fractional value such as 0.5 is held exactly, though the sample shows a whole
     * 1.
     */
    private double DayCount;
    /**
     * Text in this model, unlike the int LeaveType in AddStudentLeaveModel.
     */
    private String LeaveType;
    private String LeaveReason;
    private String LeaveDes;
    /**
     * An int flag, 0 in the sample; nothing here limits it to 0 or 1.
     */
    private int IsConfirm;
    /**
     * StudentName, HeadPhoto, RelationName, ConfirmTeacherName and PhoneNumber are not among the
     * sample keys, so each reads null when the source leaves it out.
     */
    private String StudentName;
    private String HeadPhoto;
    private String RelationName;
    private String ConfirmTeacherName;
    private String PhoneNumber;
    /**
     * A nested object that is null when the source has none, so check it before reading its
     * fields.
     */
    private TeacherAudioModel TeacherAudio;

    public String getConfirmTeacherName() {
        return ConfirmTeacherName;
    }

    public void setConfirmTeacherName(String confirmTeacherName) {
        ConfirmTeacherName = confirmTeacherName;
    }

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

    public void setDayCount(double dayCount) {
        DayCount = dayCount;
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

    public String getRelationName() {
        return RelationName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public TeacherAudioModel getTeacherAudio() {
        return TeacherAudio;
    }

    public void setTeacherAudio(TeacherAudioModel teacherAudio) {
        TeacherAudio = teacherAudio;
    }
}
