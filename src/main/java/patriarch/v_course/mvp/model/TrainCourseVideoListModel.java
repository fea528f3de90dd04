/*
 * Holds one entry in a course's video catalogue. Each entry has the video's id, name, display
 * order, video and thumbnail URLs, length, lecture name, view count and the user's study progress.
 * It also has two flags, one for playing and one for selection. The class is plain mutable state
 * with no logic of its own; TrainCourseVideoModel keeps a list of these entries. Under Gson's
 * default field naming, the capitalised field names are the JSON keys that fill them, so renaming
 * a field changes which key it is read from.
 */
package patriarch.v_course.mvp.model;

/**
 * 功能描述：课程视频目录项
 */
public class TrainCourseVideoListModel {
    /**
     * 创建时是否播放
     */
    private boolean isPlay;
    /**
     * 选中播放
     */
    private boolean isSel;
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
     * 学习进度
     */
    private String StudyProcess;
    /**
     * 是否学习完成
     */
    private int IsStudyComplated;

    /**
     * The flag is a primitive boolean, so it is false unless setPlay is called or the source JSON
     * carries a matching key.
     */
    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Like isPlay, this starts false; keeping it separate lets an entry be selected without being
     * the one playing.
     */
    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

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

    /**
     * OrderNum is only stored here; no sorting happens in this class, so any ordering by it is up
     * to the caller.
     */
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
     * Last progress is an int, while getStudyProcess returns a String, so incoming JSON must give
     * a number here and may give text there.
     */
    public int getLastStudyProcess() {
        return LastStudyProcess;
    }

    public void setLastStudyProcess(int lastStudyProcess) {
        LastStudyProcess = lastStudyProcess;
    }

    /**
     * Completion is an int rather than a boolean, so any numeric value the source sends is kept as
     * is without being reduced to true or false.
     */
    public int getIsStudyComplated() {
        return IsStudyComplated;
    }

    public void setIsStudyComplated(int isStudyComplated) {
        IsStudyComplated = isStudyComplated;
    }

    public String getStudyProcess() {
        return StudyProcess;
    }

    public void setStudyProcess(String studyProcess) {
        StudyProcess = studyProcess;
    }
}
