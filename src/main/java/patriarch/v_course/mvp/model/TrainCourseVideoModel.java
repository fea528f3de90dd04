/*
 * Describes a course in the online class together with its video catalogue. The top level repeats
 * the single-video fields (id, name, order, URLs, length, lecture, view count, last progress), and
 * VideoList holds the per-video entries. OnLineClassDetailPresenter.getTrainCourseVideo builds it
 * from a response with mGson.fromJson and hands it to the view. Under Gson's default naming, the
 * capitalised field names are the JSON keys.
 */
package patriarch.v_course.mvp.model;

import java.util.List;

/**
 * 功能描述：课程下面的目录列表
 */
public class TrainCourseVideoModel {
    /**
     * 课程视频id
     */
    private String VideoId;
    /**
     * 课程名称
     */
    private String VideoName;
    /**
     * 课程显示顺序
     */
    private int OrderNum;
    /**
     * 课程视频url
     */
    private String VideoUrl;
    /**
     * 缩略图
     */
    private String ThumbnailUrl;
    /**
     * 课程时长
     */
    private int VideoLength;
    /**
     * 讲座名称
     */
    private String LectureName;
    /**
     * 观看数量
     */
    private int StudyCount;
    /**
     * 上次学习进度
     */
    private int LastStudyProcess;

    /**
     * 列表
     */
    private List<TrainCourseVideoListModel> VideoList;

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        ThumbnailUrl = thumbnailUrl;
    }

    public int getVideoLength() {
        return VideoLength;
    }

    public void setVideoLength(int videoLength) {
        VideoLength = videoLength;
    }

    public String getLectureName() {
        return LectureName;
    }

    public void setLectureName(String lectureName) {
        LectureName = lectureName;
    }

    public int getStudyCount() {
        return StudyCount;
    }

    public void setStudyCount(int studyCount) {
        StudyCount = studyCount;
    }

    /**
     * The top level has no completion flag, text progress or play and selection flags; those exist
     * only on the TrainCourseVideoListModel entries.
     */
    public int getLastStudyProcess() {
        return LastStudyProcess;
    }

    public void setLastStudyProcess(int lastStudyProcess) {
        LastStudyProcess = lastStudyProcess;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result are seen by
     * every holder of this model; it is null until set or filled from JSON.
     */
    public List<TrainCourseVideoListModel> getVideoList() {
        return VideoList;
    }

    /**
     * Stores the given reference as is; the caller's list and this model then share the same
     * entries.
     */
    public void setVideoList(List<TrainCourseVideoListModel> videoList) {
        VideoList = videoList;
    }
}
