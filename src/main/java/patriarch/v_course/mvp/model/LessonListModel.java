/*
 * Mutable holder for one lesson list entry: id, title, cover image and cover tag, study info, view
 * statistics and author as strings, plus an int IsComplete, all behind plain getters and setters.
 */
package patriarch.v_course.mvp.model;

public class LessonListModel {
    private String Id;
    private String Title;
    private String CoverImg;
    /**
     * CoverTag is stored alongside CoverImg, but neither value depends on the other.
     */
    private String CoverTag;
    private String StudyInfo;
    /**
     * The only non-String field, so it reads 0 when unset while the rest read null; ViewStatistics
     * is kept as text rather than a number.
     */
    private int IsComplete;
    private String ViewStatistics;
    private String Author;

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

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getCoverTag() {
        return CoverTag;
    }

    public void setCoverTag(String coverTag) {
        CoverTag = coverTag;
    }

    public String getStudyInfo() {
        return StudyInfo;
    }

    public void setStudyInfo(String studyInfo) {
        StudyInfo = studyInfo;
    }

    public int getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(int isComplete) {
        IsComplete = isComplete;
    }

    public String getViewStatistics() {
        return ViewStatistics;
    }

    public void setViewStatistics(String viewStatistics) {
        ViewStatistics = viewStatistics;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }
}
