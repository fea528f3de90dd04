/*
 * Holds one picture or video attached to a dynamic. The outer class and DataBean have no fields of
 * their own; they only nest PhotoVideoListBean, which keeps the file's names, paths, thumbnail,
 * type, size, order and favorite flag. Most of its fields have both a getter and a setter, so a
 * bean can be built or changed in code as well as read.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

/**
 * 动态详情的图片、视频文件。
 */
public class HomeWorkTaskDetailsEntity extends BaseEntity {

    /**
     * Carries no data; it only encloses the file bean.
     */
    public static class DataBean {

        /**
         * fileType: 0图片，1视频
         */
        public static class PhotoVideoListBean {
            /**
             * Has a getter but no setter, so code here cannot change it after the bean is filled.
             */
            private String id;
            /**
             * Ties the file to its dynamic. Unlike id, it can be set in code.
             */
            private String dynamicId;
            private String fileName;
            private String filePath;
            private String thumbnail;
            /**
             * Compare it with the numbers given in the class note; it is not an enum.
             */
            private int fileType;
            private int fileWidth;
            private int fileHeight;
            private int orderNum;
            /**
             * Kept as an int, not a boolean, so callers test it against a number. Its setter lets
             * the favorite state change on the held bean.
             */
            private int isFavorite;

            public String getId() {
                return id;
            }

            public String getDynamicId() {
                return dynamicId;
            }

            public void setDynamicId(String dynamicId) {
                this.dynamicId = dynamicId;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }

            public void setFileWidth(int fileWidth) {
                this.fileWidth = fileWidth;
            }

            public void setFileHeight(int fileHeight) {
                this.fileHeight = fileHeight;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public int getIsFavorite() {
                return isFavorite;
            }

            public void setIsFavorite(int isFavorite) {
                this.isFavorite = isFavorite;
            }
        }
    }
}
