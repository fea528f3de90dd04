/*
 * Read-only details of one observation record: a status int and a DataBean. The DataBean holds the
 * observation's name, time, text and teacher, plus a list of attached pictures and videos. The
 * time stays a String and is not parsed here. Field names keep the response's capitalised keys,
 * and only getters are given.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 观察记录详情 (api/Observation4/GetObservationInfoDetail): ResponseStatus, Data.
 */
public class ObserDetailsEntity extends BaseEntity {

    /**
     * A plain int; this class fixes no success value, so callers decide which status counts as
     * success.
     */
    private int ResponseStatus;
    private DataBean Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String ObservationName;
        private String ObservationTime;
        private String ObservationContent;
        private String TeacherName;
        /**
         * Pictures and videos come in one list; each entry's FileType tells them apart.
         */
        private List<PicAndVideoBean> PicAndVideo;

        public String getObservationName() {
            return ObservationName;
        }

        public String getObservationTime() {
            return ObservationTime;
        }

        public String getObservationContent() {
            return ObservationContent;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public List<PicAndVideoBean> getPicAndVideo() {
            return PicAndVideo;
        }

        /**
         * FileType: 0图片，1视频
         */
        public static class PicAndVideoBean {
            private String FileName;
            private String FilePath;
            private String Thumbnail;
            private int FileType;
            /**
             * An int flag, not a boolean, like the favorite flag on the other file beans.
             */
            private int IsFavorite;

            public String getFileName() {
                return FileName;
            }

            public String getFilePath() {
                return FilePath;
            }

            public String getThumbnail() {
                return Thumbnail;
            }

            public int getFileType() {
                return FileType;
            }

            public int getIsFavorite() {
                return IsFavorite;
            }
        }
    }
}
