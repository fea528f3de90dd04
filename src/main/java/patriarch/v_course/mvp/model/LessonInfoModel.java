/*
 * Mutable holder for one lesson's details: title, cover image, author and intro strings, int codes
 * for type, completion, live status and comment permission, a comment count, and the list of its
 * LessonVideoModel videos. Every member is a plain getter or setter, so no value is checked,
 * converted or derived from another here.
 */
package patriarch.v_course.mvp.model;

import java.util.List;

public class LessonInfoModel {
    private String Id;
    private String Title;
    private String CoverImg;
    private String StudyInfo;
    private String Author;
    /**
     * LessonType, IsComplete, LivingStatus and IsAllowComment are int codes, not booleans or
     * enums; this class gives no meaning to their values and defaults each to 0.
     */
    private int LessonType;
    private int IsComplete;
    private String ViewStatistics;
    private int LivingStatus;
    /**
     * The start time is kept as a String and never parsed here, so its format is whatever the
     * setter was given.
     */
    private String LivingStartTime;
    private String LivingUrl;
    private int CommentNum;
    private String IntroUrl;
    private int IsAllowComment;
    /**
     * Null until setVideoList runs; the setter stores and the getter returns the same list
     * reference, so changes to the list are seen by every holder of it.
     */
    private List<LessonVideoModel> VideoList;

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

    public String getStudyInfo() {
        return StudyInfo;
    }

    public void setStudyInfo(String studyInfo) {
        StudyInfo = studyInfo;
    }

    public int getLessonType() {
        return LessonType;
    }

    public void setLessonType(int lessonType) {
        LessonType = lessonType;
    }

    public int getLivingStatus() {
        return LivingStatus;
    }

    public void setLivingStatus(int livingStatus) {
        LivingStatus = livingStatus;
    }

    public String getLivingStartTime() {
        return LivingStartTime;
    }

    public void setLivingStartTime(String livingStartTime) {
        LivingStartTime = livingStartTime;
    }

    public String getLivingUrl() {
        return LivingUrl;
    }

    public void setLivingUrl(String livingUrl) {
        LivingUrl = livingUrl;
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

    public String getIntroUrl() {
        return IntroUrl;
    }

    public void setIntroUrl(String introUrl) {
        IntroUrl = introUrl;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getIsAllowComment() {
        return IsAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        IsAllowComment = isAllowComment;
    }

    public List<LessonVideoModel> getVideoList() {
        return VideoList;
    }

    public void setVideoList(List<LessonVideoModel> videoList) {
        VideoList = videoList;
    }
}
