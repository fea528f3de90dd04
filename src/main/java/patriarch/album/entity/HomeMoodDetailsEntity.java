/*
 * Holds the details of one mood post as a response envelope. The envelope is a status code plus a
 * nested DataBean with album, privacy, location, author and text fields, and lists of photos,
 * videos and user-input models. Each field has a plain getter and setter that return or store the
 * reference as is, with no copying or checks. Field names keep a capital first letter, so JSON
 * binding by field name only matches keys spelled exactly that way.
 */
package patriarch.album.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

import patriarch.model.UserInputModel;

public class HomeMoodDetailsEntity extends BaseEntity {

    /**
     * Response status as an int; it stays 0 if never set.
     */
    private int ResponseStatus;
    /**
     * The mood itself; null until set.
     */
    private DataBean Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * A static nested class, so it can be created without an enclosing entity instance.
     */
    public static class DataBean {

        private String MoodId;
        private String AlbumId;
        private String AlbumName;
        /**
         * Privacy kept as an int rather than a boolean, so any integer value can be stored.
         */
        private int IsPrivate;
        private String Location;
        private String UserId;
        private String StudentId;
        private String Content;
        /**
         * Photos of the mood in stored order; getPhotoList returns this same list, so changes made
         * through it alter the entity.
         */
        private List<PhotoListBean> PhotoList;
        /**
         * Videos, kept apart from photos and shared by reference in the same way.
         */
        private List<VideoListBean> VideoList;
        /**
         * Declared as List, while UpdateDynamicPrivateModel takes an ArrayList, so this list must
         * be an ArrayList or be copied into one before it is passed there.
         */
        private List<UserInputModel> UserInput;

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

        public String getAlbumId() {
            return AlbumId;
        }

        public void setAlbumId(String AlbumId) {
            this.AlbumId = AlbumId;
        }

        public String getAlbumName() {
            return AlbumName;
        }

        public void setAlbumName(String AlbumName) {
            this.AlbumName = AlbumName;
        }

        public int getIsPrivate() {
            return IsPrivate;
        }

        public void setIsPrivate(int IsPrivate) {
            this.IsPrivate = IsPrivate;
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

        public List<UserInputModel> getUserInput() {
            return UserInput;
        }

        public void setUserInput(List<UserInputModel> UserInput) {
            this.UserInput = UserInput;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            // The parameter name is lowercase, so the plain assignment reaches the field without
            // this.
            Location = location;
        }

        /**
         * One video entry; unlike a photo entry it has no longitude or latitude.
         */
        public static class VideoListBean {

            private String VideoId;
            private String VideoName;
            private String VideoPath;
            private String Thumbnail;
            /**
             * Shoot date kept as the raw string, with no parsing or format check.
             */
            private String ShootDate;
            /**
             * Sort position as an int; it is 0 when unset, so unset entries cannot be told apart
             * from a real 0.
             */
            private int OrderNum;
            /**
             * Width and height are ints that default to 0, so any aspect ratio computed from them
             * needs a zero check.
             */
            private int Width;
            private int Height;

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

            public String getVideoPath() {
                return VideoPath;
            }

            public void setVideoPath(String VideoPath) {
                this.VideoPath = VideoPath;
            }

            public String getThumbnail() {
                return Thumbnail;
            }

            public void setThumbnail(String Thumbnail) {
                this.Thumbnail = Thumbnail;
            }

            public String getShootDate() {
                return ShootDate;
            }

            public void setShootDate(String ShootDate) {
                this.ShootDate = ShootDate;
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
         * One photo entry; it carries coordinates in addition to the fields a video entry has.
         */
        public static class PhotoListBean {

            private String PhotoId;
            private String PhotoName;
            private String PhotoPath;
            /**
             * Thumbnail reference kept alongside the full PhotoPath.
             */
            private String Thumbnail;
            /**
             * Coordinates are strings, so they must be parsed before any numeric use, and they are
             * null when unset.
             */
            private String Longitude;
            private String Latitude;
            /**
             * Shoot date as an unparsed string, like the video entry's.
             */
            private String ShootDate;
            private int OrderNum;
            private int Width;
            private int Height;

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

            public String getPhotoPath() {
                return PhotoPath;
            }

            public void setPhotoPath(String PhotoPath) {
                this.PhotoPath = PhotoPath;
            }

            public String getThumbnail() {
                return Thumbnail;
            }

            public void setThumbnail(String Thumbnail) {
                this.Thumbnail = Thumbnail;
            }

            public String getLongitude() {
                return Longitude;
            }

            public void setLongitude(String Longitude) {
                this.Longitude = Longitude;
            }

            public String getLatitude() {
                return Latitude;
            }

            public void setLatitude(String Latitude) {
                this.Latitude = Latitude;
            }

            public String getShootDate() {
                return ShootDate;
            }

            public void setShootDate(String ShootDate) {
                this.ShootDate = ShootDate;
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
}
