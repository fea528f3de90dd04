/*
 * Mutable holder for three strings, an Id, a UserId and a VideoPath, each read and written only
 * through its own getter and setter, with no checks or defaults.
 */
package patriarch.v_course.mvp.model;

public class AddAirPlayModel {
    private String Id;
    private String UserId;
    private String VideoPath;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }
}
