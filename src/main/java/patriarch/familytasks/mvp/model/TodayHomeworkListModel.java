/*
 * A plain data holder for one homework item in today's list: id, name, today's completion count,
 * four int status values, a day counter and the ids of students who completed it. Setters store
 * values as given with no range checks, and the list getter returns the stored reference, so edits
 * to it change this object.
 */
package patriarch.familytasks.mvp.model;

import java.util.ArrayList;

public class TodayHomeworkListModel {


    /**
     * Id : string
     * WorkName : 作业名称
     * TodayCompleteNum : 今日完成人数
     * IsSingle : 0，完成状态（1：按天自动完成,0：手动所有学生完成）
     * IsNeedSign : 0，签到状态（1必须,0不签到）
     * IsComplete : 0：今日完成状态（1：完成（点灯）,0：未完成（熄灯）；state=1才生效）
     * InsistDays:0,坚持天数,连续完成任务的天数（今日完成）
     * IsStatistics：0，统计状态（1：统计,0：不统计）
     * CompleteStudentList: []完成作业的学生ID
     */

    private String Id;
    private String WorkName;
    private int TodayCompleteNum;
    /**
     * IsSingle, IsNeedSign, IsComplete and IsStatistics are ints rather than booleans; any int is
     * accepted, so callers comparing against 1 treat every other value as off.
     */
    private int IsSingle;
    private int IsNeedSign;
    private int IsComplete;
    private int InsistDays;
    private int IsStatistics;
    /**
     * Holds student ids as strings; the list may be null until set.
     */
    private ArrayList<String> CompleteStudentList;

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setTodayCompleteNum(int TodayCompleteNum) {
        this.TodayCompleteNum = TodayCompleteNum;
    }

    public int getTodayCompleteNum() {
        return TodayCompleteNum;
    }

    public void setIsSingle(int IsSingle) {
        this.IsSingle = IsSingle;
    }

    public int getIsSingle() {
        return IsSingle;
    }

    public void setIsNeedSign(int IsNeedSign) {
        this.IsNeedSign = IsNeedSign;
    }

    public int getIsNeedSign() {
        return IsNeedSign;
    }

    public void setIsComplete(int IsComplete) {
        this.IsComplete = IsComplete;
    }

    public int getIsComplete() {
        return IsComplete;
    }

    public void setInsistDays(int InsistDays) {
        this.InsistDays = InsistDays;
    }

    public int getInsistDays() {
        return InsistDays;
    }

    public void setIsStatistics(int IsStatistics) {
        this.IsStatistics = IsStatistics;
    }

    public int getIsStatistics() {
        return IsStatistics;
    }

    public ArrayList<String> getCompleteStudentList() {
        return CompleteStudentList;
    }

    public void setCompleteStudentList(ArrayList<String> completeStudentList) {
        // Stores the given reference directly, so the caller and this model share one list.
        CompleteStudentList = completeStudentList;
    }
}
