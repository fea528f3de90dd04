/*
 * List of mood posts delivered through ListReplyEntity. Each DataBean has the author's head photo,
 * the teacher's name, the date, the text and a single fileList. Unlike ClassAlbumMoodInfoModel,
 * photos and videos share that one list and are told apart only by the int fileType, whose values
 * this class does not define.
 */
package patriarch.model;

import java.util.List;

import patriarch.more.entity.ListReplyEntity;

/**
 * 行为习惯的图片分享列表
 */
public class ClassAlbumMoodListModel extends ListReplyEntity<ClassAlbumMoodListModel.DataBean> {

    public static class DataBean {
        private String moodId;
        private String headPhoto;
        private String teacherName;
        private String addDate;
        private String content;
        /**
         * One list mixes every kind of file; it is null when the response carries none.
         */
        private List<FileListBean> fileList;

        public String getMoodId() {
            return moodId;
        }
        public String getHeadPhoto() {
            return headPhoto;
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
        public List<FileListBean> getFileList() {
            return fileList;
        }

        public static class FileListBean {
            private String id;
            private String fileName;
            private String filePath;
            private String thumbnail;
            private int fileType;
            /**
             * An int here, whereas ClassAlbumMoodInfoModel uses a boolean isFavorite; the values
             * this one can take are not defined in this class.
             */
            private int favorite;

            public String getId() {
                return id;
            }
            public String getFileName() {
                return fileName;
            }
            public String getFilePath() {
                return filePath;
            }
            public String getThumbnail() {
                return thumbnail;
            }
            public int getFileType() {
                return fileType;
            }
            public int getFavorite() {
                return favorite;
            }
        }
    }
}
