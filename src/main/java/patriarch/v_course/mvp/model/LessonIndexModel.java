/*
 * Mutable holder pairing two int study totals with a list of LivingListModel entries, each reached
 * through a plain getter and setter.
 */
package patriarch.v_course.mvp.model;

import java.util.List;

public class LessonIndexModel {
    private int StudyHours;
    private int StudyLessons;
    /**
     * Null until setTodayLivingList is called; the getter hands back the same list object it
     * stored.
     */
    private List<LivingListModel> TodayLivingList;

    public int getStudyHours() {
        return StudyHours;
    }

    public void setStudyHours(int studyHours) {
        StudyHours = studyHours;
    }

    public int getStudyLessons() {
        return StudyLessons;
    }

    public void setStudyLessons(int studyLessons) {
        StudyLessons = studyLessons;
    }

    public List<LivingListModel> getTodayLivingList() {
        return TodayLivingList;
    }

    public void setTodayLivingList(List<LivingListModel> todayLivingList) {
        TodayLivingList = todayLivingList;
    }
}
