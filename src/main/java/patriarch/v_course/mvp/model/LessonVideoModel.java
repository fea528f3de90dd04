/*
 * Mutable holder for one video in a lesson: id, name, cover image and path strings, two second
 * counters, int completion and current codes, and two boolean flags for playback state.
 */
package patriarch.v_course.mvp.model;

public class LessonVideoModel {
    private String Id;
    private String VideoName;
    private String CoverImg;
    /**
     * LastSecond and TotalSecond are plain ints; the setters do not check that LastSecond stays
     * between 0 and TotalSecond.
     */
    private int LastSecond;
    private int TotalSecond;
    /**
     * IsComplete and IsCurrent are int codes, while isPlay and isSel below are true booleans with
     * isPlay/setPlay and isSel/setSel accessors.
     */
    private int IsComplete;
    private int IsCurrent;
    private String VideoPath;

    private boolean isPlay;//是否正在播放
    private boolean isSel;//是否是当前播放的课程

    public int getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(int isComplete) {
        IsComplete = isComplete;
    }

    public int getIsCurrent() {
        return IsCurrent;
    }

    public void setIsCurrent(int isCurrent) {
        IsCurrent = isCurrent;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }

    /**
     * Boolean accessor named without get, reading the lowercase isPlay field; both booleans start
     * false.
     */
    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public int getLastSecond() {
        return LastSecond;
    }

    public void setLastSecond(int lastSecond) {
        LastSecond = lastSecond;
    }

    public int getTotalSecond() {
        return TotalSecond;
    }

    public void setTotalSecond(int totalSecond) {
        TotalSecond = totalSecond;
    }
}
