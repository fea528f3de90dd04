/*
 * Mutable holder for study statistics: a completion rate as text, complete and uncomplete counts,
 * and two lists of LessonStudentListModel.
 */
package patriarch.v_course.mvp.model;

import java.util.List;

public class LessonStudyModel {
    /**
     * Stored as a String and not computed from CompleteNum and UnCompleteNum, so nothing keeps the
     * three consistent.
     */
    private String CompleteRate;
    private int CompleteNum;
    private int UnCompleteNum;
    /**
     * TopThree and StudentList are independent lists, each null until set; no code here limits
     * TopThree to three entries.
     */
    private List<LessonStudentListModel> TopThree;
    private List<LessonStudentListModel> StudentList;

    public String getCompleteRate() {
        return CompleteRate;
    }

    public void setCompleteRate(String completeRate) {
        CompleteRate = completeRate;
    }

    public int getCompleteNum() {
        return CompleteNum;
    }

    public void setCompleteNum(int completeNum) {
        CompleteNum = completeNum;
    }

    public int getUnCompleteNum() {
        return UnCompleteNum;
    }

    public void setUnCompleteNum(int unCompleteNum) {
        UnCompleteNum = unCompleteNum;
    }

    public List<LessonStudentListModel> getTopThree() {
        return TopThree;
    }

    public void setTopThree(List<LessonStudentListModel> topThree) {
        TopThree = topThree;
    }

    public List<LessonStudentListModel> getStudentList() {
        return StudentList;
    }

    public void setStudentList(List<LessonStudentListModel> studentList) {
        StudentList = studentList;
    }
}
