/*
 * Detail of one class album post, carried as the single data object of a DataReplyEntity. DataBean
 * holds the teacher's name and photo, the date, the text, the counts of likes and comments, the
 * isGood flag, and separate photo and video lists. Each media entry has an id, a name, a favourite
 * flag, a thumbnail path and a full path, and there are only getters.
 */
package patriarch.model;

import java.util.List;

/**
 * 班级相册动态详情
 */
public class ClassAlbumMoodInfoModel extends DataReplyEntity<ClassAlbumMoodInfoModel.DataBean> {

    public static class DataBean {
        private String objectId;
        private String teacherHeadPhoto;
        private String teacherName;
        private String addDate;
        private String content;
        private int goodNum;
        private boolean isGood;
        private int commentNum;
        /**
         * Photos and videos come in two separate lists, and either one may be null.
         */
        private List<PhotoListBean> photoList;
        private List<VideoListBean> videoList;

        public String getObjectId() {
            return objectId;
        }
        public String getTeacherHeadPhoto() {
            return teacherHeadPhoto;
        }
        public String getTeacherName() {
            return teacherName;
        }
        public String getAddDate() {
            return addDate;
        }
        public String getContent() {
            return content;
        }
        public int getGoodNum() {
            return goodNum;
        }
        public boolean isGood() {
            return isGood;
        }
        public int getCommentNum() {
            return commentNum;
        }
        public List<PhotoListBean> getPhotoList() {
            return photoList;
        }
        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public static class PhotoListBean {
            private String photoId;
            private String photoName;
            private boolean isFavorite;
            /**
             * Each photo carries two paths, thumbnailPath and photoPath, and the caller chooses
             * which one to load.
             */
            private String thumbnailPath;
            private String photoPath;

            public String getPhotoId() {
                return photoId;
            }
            public String getPhotoName() {
                return photoName;
            }
            public boolean isFavorite() {
                return isFavorite;
            }
            public String getThumbnailPath() {
                return thumbnailPath;
            }
            public String getPhotoPath() {
                return photoPath;
            }
        }

        public static class VideoListBean {
            private String videoId;
            private String videoName;
            private boolean isFavorite;
            /**
             * Videos also carry their own thumbnail path, separate from videoPath.
             */
            private String thumbnailPath;
            private String videoPath;

            public String getVideoId() {
                return videoId;
            }
            public String getVideoName() {
                return videoName;
            }
            public boolean isFavorite() {
                return isFavorite;
            }
            public String getThumbnailPath() {
                return thumbnailPath;
            }
            public String getVideoPath() {
                return videoPath;
            }
        }
    }
}
