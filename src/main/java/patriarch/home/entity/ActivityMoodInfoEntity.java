/*
 * Carries one activity mood post. The outer object holds an integer ResponseStatus and one
 * DataBean. DataBean holds the post's ids, text, poster details, like and comment counts, and
 * separate photo and video lists. Every field is public and also has accessors, so values can be
 * read or written either way with the same effect, because no accessor does more than read or
 * assign.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * Data and ResponseStatus are public, so the setters are not the only way to change them; a status
 * of 0 reads the same as one that was never set.
 */
public class ActivityMoodInfoEntity extends BaseEntity{

    public DataBean Data;
    public int ResponseStatus;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        ResponseStatus = responseStatus;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public static class DataBean {

        public String MoodId;
        public String ActivityId;
        public String ActivityName;
        public String ActivityDate;
        public String Content;
        public String UserId;
        public String StudentId;
        /**
         * Photos and videos arrive in two lists of different element types rather than one list
         * with a type code, so code that shows them together has to walk both lists itself.
         */
        public List<PhotoListBean> PhotoList;
        public List<VideoListBean> VideoList;
        /**
         * HeadPhoto, Name, AddTime, GoodNum, IsGood and CommentNum have getters but no setters, so
         * writing them means assigning the public field directly.
         */
        public String HeadPhoto;
        public String Name;
        public String AddTime;
        /**
         * GoodNum and CommentNum are stored counts that read 0 when unset; IsGood is an int, not a
         * boolean, and is read through getIsGood.
         */
        public int GoodNum;
        public int IsGood;
        public int CommentNum;

        public String getHeadPhoto() {
            return HeadPhoto;
        }

        public String getName() {
            return Name;
        }

        public String getAddTime() {
            return AddTime;
        }

        public int getGoodNum() {
            return GoodNum;
        }

        public int getIsGood() {
            return IsGood;
        }

        public int getCommentNum() {
            return CommentNum;
        }

        public String getMoodId() {
            return MoodId;
        }

        public void setMoodId(String moodId) {
            MoodId = moodId;
        }

        public String getActivityId() {
            return ActivityId;
        }

        public void setActivityId(String activityId) {
            ActivityId = activityId;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String activityName) {
            ActivityName = activityName;
        }

        public String getActivityDate() {
            return ActivityDate;
        }

        public void setActivityDate(String activityDate) {
            ActivityDate = activityDate;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getStudentId() {
            return StudentId;
        }

        public void setStudentId(String studentId) {
            StudentId = studentId;
        }

        /**
         * Returns the stored list reference, or null if it was never set.
         */
        public List<PhotoListBean> getPhotoList() {
            return PhotoList;
        }

        public void setPhotoList(List<PhotoListBean> photoList) {
            PhotoList = photoList;
        }

        public List<VideoListBean> getVideoList() {
            return VideoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            VideoList = videoList;
        }

        /**
         * One photo with id, name, thumbnail and full path, plus an order number, width and
         * height, all ints that default to 0.
         */
        public static class PhotoListBean {

            public String PhotoId;
            public String PhotoName;
            public String ThumbnailPath;
            public String PhotoPath;
            /**
             * OrderNum is only stored; nothing here sorts PhotoList by it.
             */
            public int OrderNum;
            public int Width;
            public int Height;

            public String getPhotoId() {
                return PhotoId;
            }

            public void setPhotoId(String photoId) {
                PhotoId = photoId;
            }

            public String getPhotoName() {
                return PhotoName;
            }

            public void setPhotoName(String photoName) {
                PhotoName = photoName;
            }

            public String getThumbnailPath() {
                return ThumbnailPath;
            }

            public void setThumbnailPath(String thumbnailPath) {
                ThumbnailPath = thumbnailPath;
            }

            public String getPhotoPath() {
                return PhotoPath;
            }

            public void setPhotoPath(String photoPath) {
                PhotoPath = photoPath;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int orderNum) {
                OrderNum = orderNum;
            }

            public int getWidth() {
                return Width;
            }

            public void setWidth(int width) {
                Width = width;
            }

            public int getHeight() {
                return Height;
            }

            public void setHeight(int height) {
                Height = height;
            }
        }

        /**
         * Has the same shape as PhotoListBean with Video-prefixed names. The two share no
         * supertype, so each needs its own handling.
         */
        public static class VideoListBean {

            public String VideoId;
            public String VideoName;
            public String ThumbnailPath;
            public String VideoPath;
            public int OrderNum;
            public int Width;
            public int Height;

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

            public String getThumbnailPath() {
                return ThumbnailPath;
            }

            public void setThumbnailPath(String thumbnailPath) {
                ThumbnailPath = thumbnailPath;
            }

            public String getVideoPath() {
                return VideoPath;
            }

            public void setVideoPath(String videoPath) {
                VideoPath = videoPath;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int orderNum) {
                OrderNum = orderNum;
            }

            public int getWidth() {
                return Width;
            }

            public void setWidth(int width) {
                Width = width;
            }

            public int getHeight() {
                return Height;
            }

            public void setHeight(int height) {
                Height = height;
            }
        }
    }
}
