/*
 * Describes the reply of the user's own growth dynamics as plain beans: code and the data list
 * come from ListReplyEntity, typed here as DataBean, and each DataBean holds one dynamic with its
 * sender, counts, flags and two media lists. Every getter returns the field itself and every
 * setter stores the given value or list reference without copying, so a caller that changes a
 * returned list changes the entity. Number and boolean fields read 0 or false until set; strings
 * and lists read null.
 */
package patriarch.more.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the user's own growth dynamics: code and one page of dynamics in data.
 * Lists stay null until set.
 */
public class MyDynamicEntity extends ListReplyEntity<MyDynamicEntity.DataBean> {

    /**
     * One dynamic. Photos and videos share the bean type PhotoListBean.
     */
    public static class DataBean {

        /**
         * Every field here is read and written only through its own accessor pair; no accessor
         * checks, converts or copies its value.
         */
        private String dynamicId;
        /**
         * An int code whose values this class does not interpret; 0 until set.
         */
        private int dynamicType;
        private String dynamicTitle;
        private String content;
        private String location;
        private String senderId;
        private String senderName;
        private String senderPhoto;
        /**
         * A plain string, not parsed here; its format is up to the code that reads it.
         */
        private String addDate;
        /**
         * commonCount and praiseCount are independent ints; neither is kept in step with the size
         * of praiseUserNameList in this class.
         */
        private int commonCount;
        private int praiseCount;
        /**
         * Declared as the concrete ArrayList, so its getter and setter give and take an ArrayList
         * rather than any List.
         */
        private ArrayList<String> praiseUserNameList;
        /**
         * selfPraise, allowComment and manage all read false until set.
         */
        private boolean selfPraise;
        private boolean allowComment;
        private boolean manage;
        /**
         * Another int code with no meaning fixed in this class.
         */
        private int showState;
        /**
         * Both media lists read null, not an empty list, until their setters run, so readers must
         * check for null before iterating.
         */
        private List<PhotoListBean> photoList;
        private List<PhotoListBean> videoList;

        public String getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public int getDynamicType() {
            return dynamicType;
        }

        public void setDynamicType(int dynamicType) {
            this.dynamicType = dynamicType;
        }

        public String getDynamicTitle() {
            return dynamicTitle;
        }

        public void setDynamicTitle(String dynamicTitle) {
            this.dynamicTitle = dynamicTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderPhoto() {
            return senderPhoto;
        }

        public void setSenderPhoto(String senderPhoto) {
            this.senderPhoto = senderPhoto;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public int getCommonCount() {
            return commonCount;
        }

        public void setCommonCount(int commonCount) {
            this.commonCount = commonCount;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        /**
         * Returns the stored list itself; adding to it changes this dynamic's list.
         */
        public ArrayList<String> getPraiseUserNameList() {
            return praiseUserNameList;
        }

        public void setPraiseUserNameList(ArrayList<String> praiseUserNameList) {
            this.praiseUserNameList = praiseUserNameList;
        }

        public boolean isSelfPraise() {
            return selfPraise;
        }

        public void setSelfPraise(boolean selfPraise) {
            this.selfPraise = selfPraise;
        }

        public boolean isAllowComment() {
            return allowComment;
        }

        public void setAllowComment(boolean allowComment) {
            this.allowComment = allowComment;
        }

        public boolean isManage() {
            return manage;
        }

        public void setManage(boolean manage) {
            this.manage = manage;
        }

        public int getShowState() {
            return showState;
        }

        public void setShowState(int showState) {
            this.showState = showState;
        }

        /**
         * May return null when no photo list was set.
         */
        public List<PhotoListBean> getPhotoList() {
            return photoList;
        }

        public void setPhotoList(List<PhotoListBean> photoList) {
            this.photoList = photoList;
        }

        /**
         * Same null rule as getPhotoList.
         */
        public List<PhotoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<PhotoListBean> videoList) {
            this.videoList = videoList;
        }

        /**
         * One photo or video of a dynamic; the path field holds the picture or the video address.
         */
        public static class PhotoListBean {

            /**
             * Fields of one media item, each reached only through its own accessor pair.
             */
            private String id;
            private String des;
            private String addDate;
            private String photoOrVideoName;
            /**
             * The field is spelled photoOrdVideoPath and its accessors follow that spelling, so
             * renaming any of them changes the names other code calls.
             */
            private String photoOrdVideoPath;
            private String thumbnail;
            /**
             * favorite and manage read false until set; this manage is separate from the dynamic's
             * own manage flag.
             */
            private boolean favorite;
            private boolean manage;
            private String adderId;
            /**
             * width and height read 0 until set, so a reader must handle that unset case before
             * using them as a size.
             */
            private int width;
            private int height;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getAddDate() {
                return addDate;
            }

            public void setAddDate(String addDate) {
                this.addDate = addDate;
            }

            public String getPhotoOrVideoName() {
                return photoOrVideoName;
            }

            public void setPhotoOrVideoName(String photoOrVideoName) {
                this.photoOrVideoName = photoOrVideoName;
            }

            public String getPhotoOrdVideoPath() {
                return photoOrdVideoPath;
            }

            public void setPhotoOrdVideoPath(String photoOrdVideoPath) {
                this.photoOrdVideoPath = photoOrdVideoPath;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public boolean isFavorite() {
                return favorite;
            }

            public void setFavorite(boolean favorite) {
                this.favorite = favorite;
            }

            public boolean isManage() {
                return manage;
            }

            public void setManage(boolean manage) {
                this.manage = manage;
            }

            public String getAdderId() {
                return adderId;
            }

            public void setAdderId(String adderId) {
                this.adderId = adderId;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
