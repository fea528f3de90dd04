/*
 * Video-favourite change message naming the dynamic and the video. favorate has no getter, so it
 * can only be set, and it starts at 0.
 */
package patriarch.model;

/**
 * 视频收藏状态变化消息
 */
public class MyVideoModel {

    private String dynamicId;
    private String videoId;
    private int favorate;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setFavorate(int favorate) {
        this.favorate = favorate;
    }
}
