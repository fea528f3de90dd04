/*
 * Mutable holder for one entry in a live lesson list, of the type LessonIndexModel keeps in
 * TodayLivingList: id, title, author, time and view statistics as strings, plus int LivingStatus
 * and LessonType codes.
 */
package patriarch.v_course.mvp.model;

public class LivingListModel {
    private String Id;
    private String Title;
    private String Author;
    /**
     * LivingTime is plain text, never parsed or compared here, so its format is whatever was set.
     */
    private String LivingTime;
    /**
     * Both int codes read 0 until set.
     */
    private int LivingStatus;
    private int LessonType;
    private String ViewStatistics;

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

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getLivingTime() {
        return LivingTime;
    }

    public void setLivingTime(String livingTime) {
        LivingTime = livingTime;
    }

    public int getLivingStatus() {
        return LivingStatus;
    }

    public void setLivingStatus(int livingStatus) {
        LivingStatus = livingStatus;
    }

    public int getLessonType() {
        return LessonType;
    }

    public void setLessonType(int lessonType) {
        LessonType = lessonType;
    }

    public String getViewStatistics() {
        return ViewStatistics;
    }

    public void setViewStatistics(String viewStatistics) {
        ViewStatistics = viewStatistics;
    }
}
