/*
 * Holds sick-leave and leave-of-absence totals as ints together with a list of
 * StudentLeaveRecordlistModel entries; it stores only what is set and computes nothing.
 */
package patriarch.check_in_out_duty.mvp.model;

import java.util.List;

public class StudentLeaveManagerModel {

    /**
     * Ints here, whereas StudentAttendStatisticsModel holds counts of the same names as floats.
     */
    private int SickLeaveCount;
    private int LeaveOfAbsenceCount;

    public int getSickLeaveCount() {
        return SickLeaveCount;
    }

    public void setSickLeaveCount(int sickLeaveCount) {
        SickLeaveCount = sickLeaveCount;
    }

    public int getLeaveOfAbsenceCount() {
        return LeaveOfAbsenceCount;
    }

    public void setLeaveOfAbsenceCount(int leaveOfAbsenceCount) {
        LeaveOfAbsenceCount = leaveOfAbsenceCount;
    }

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

    private List<StudentLeaveRecordlistModel> StudentLeaveRecordList;

    /**
     * Returns the stored list reference, null if it was never set.
     */
    public List<StudentLeaveRecordlistModel> getStudentLeaveRecordList() {
        return StudentLeaveRecordList;
    }

    public void setStudentLeaveRecordList(List<StudentLeaveRecordlistModel> StudentLeaveRecordList) {
        this.StudentLeaveRecordList = StudentLeaveRecordList;
    }

}
