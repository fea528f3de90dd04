/*
 * Reply holder for album lists. The list handling comes from ListReplyEntity, with DataBean as the
 * element type, and each DataBean describes one album.
 */
package patriarch.baby_center.entity;

import patriarch.more.entity.ListReplyEntity;

/**
 * Reply of the child's daily-record albums: code and the albums in data, each with its
 * cover and its photo and video counts. data stays null until set.
 */
public class BabyMyAlbumGrowEntity extends ListReplyEntity<BabyMyAlbumGrowEntity.DataBean> {

    /**
     * One album. Every field has a setter, so an album can be filled in locally as well as read
     * from a reply.
     */
    public static class DataBean {

        private String albumId;
        private String albumName;
        private String des;
        private String coverImg;
        /**
         * photoNum and videoNum default to 0, and the String fields to null, until they are set.
         */
        private int photoNum;
        private int videoNum;

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public int getPhotoNum() {
            return photoNum;
        }

        public void setPhotoNum(int photoNum) {
            this.photoNum = photoNum;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }
    }
}
