/*
 * Carries the fields for adding a mood entry: its text, the mood, activity, user and student ids,
 * and two lists of media beans. Every field is public and each getter or setter only reads or
 * assigns it, so callers may use either path and nothing is checked or copied. The nested
 * PhotoListBean and VideoListBean share one shape: an id, a name, a thumbnail path, a full path,
 * an order number, a width and a height.
 */
package patriarch.home.entity.model;

import java.util.List;

public class AddMoodPhotoModel {

    public String MoodId;
    public String Content;
    public String ActivityId;
    public String UserId;
    public String StudentId;
    /**
     * Kept by reference, since setPhotoList stores the caller's list itself. Later changes to that
     * list show up here, and a null list stays null rather than becoming empty.
     */
    public List<PhotoListBean> PhotoList;
    /**
     * Follows the same rule as PhotoList: setVideoList keeps the caller's list object, and nothing
     * replaces null with an empty list.
     */
    public List<VideoListBean> VideoList;

    public String getMoodId() {
        return MoodId;
    }

    public void setMoodId(String MoodId) {
        this.MoodId = MoodId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String ActivityId) {
        this.ActivityId = ActivityId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public List<PhotoListBean> getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(List<PhotoListBean> PhotoList) {
        this.PhotoList = PhotoList;
    }

    public List<VideoListBean> getVideoList() {
        return VideoList;
    }

    public void setVideoList(List<VideoListBean> VideoList) {
        this.VideoList = VideoList;
    }

    /**
     * Builds a one-line dump. String fields are wrapped in single quotes, so an unset MoodId
     * prints as MoodId='null'. The lists print through their own toString, giving PhotoList=null
     * when unset and PhotoList=[] when empty. The beans do not override toString, so each element
     * shows as its class name and hash code rather than its fields.
     */
    @Override
    public String toString() {
        return "AddMoodPhotoModel{" +
                "MoodId='" + MoodId + '\'' +
                ", Content='" + Content + '\'' +
                ", ActivityId='" + ActivityId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", PhotoList=" + PhotoList +
                ", VideoList=" + VideoList +
                '}';
    }

    /**
     * One photo in the list. Its int fields default to 0, so a bean built without setOrderNum,
     * setWidth or setHeight reports order 0 and a size of 0 by 0.
     */
    public static class PhotoListBean {

        public String PhotoId;
        public String PhotoName;
        public String ThumbnailPath;
        public String PhotoPath;
        /**
         * Position of this photo among the others. Nothing in this class sorts by it or checks
         * that values are unique, so two photos may share a number.
         */
        public int OrderNum;
        public int Width;
        public int Height;

        public String getPhotoId() {
            return PhotoId;
        }

        public void setPhotoId(String PhotoId) {
            this.PhotoId = PhotoId;
        }

        public String getPhotoName() {
            return PhotoName;
        }

        public void setPhotoName(String PhotoName) {
            this.PhotoName = PhotoName;
        }

        public String getThumbnailPath() {
            return ThumbnailPath;
        }

        public void setThumbnailPath(String ThumbnailPath) {
            this.ThumbnailPath = ThumbnailPath;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int OrderNum) {
            this.OrderNum = OrderNum;
        }

        public int getWidth() {
            return Width;
        }

        public void setWidth(int Width) {
            this.Width = Width;
        }

        public int getHeight() {
            return Height;
        }

        public void setHeight(int Height) {
            this.Height = Height;
        }
    }

    /**
     * Same shape as PhotoListBean, but with VideoId and VideoName in place of the photo id and
     * name. The two types are unrelated, so a list of one cannot hold the other.
     */
    public static class VideoListBean {

        public String VideoId;
        public String VideoName;
        public String ThumbnailPath;
        public String VideoPath;
        /**
         * Defaults to 0 like the photo order. No uniqueness or range is enforced here.
         */
        public int OrderNum;
        public int Width;
        public int Height;

        public String getVideoId() {
            return VideoId;
        }

        public void setVideoId(String VideoId) {
            this.VideoId = VideoId;
        }

        public String getVideoName() {
            return VideoName;
        }

        public void setVideoName(String VideoName) {
            this.VideoName = VideoName;
        }

        public String getThumbnailPath() {
            return ThumbnailPath;
        }

        public void setThumbnailPath(String ThumbnailPath) {
            this.ThumbnailPath = ThumbnailPath;
        }

        public String getVideoPath() {
            return VideoPath;
        }

        public void setVideoPath(String VideoPath) {
            this.VideoPath = VideoPath;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int OrderNum) {
            this.OrderNum = OrderNum;
        }

        public int getWidth() {
            return Width;
        }

        public void setWidth(int Width) {
            this.Width = Width;
        }

        public int getHeight() {
            return Height;
        }

        public void setHeight(int Height) {
            this.Height = Height;
        }
    }
}
