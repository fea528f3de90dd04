/*
 * Models one characterization-share detail response as nested objects: a status code and a
 * DataBean with the activity, the teacher's name and comment, a media file list and one separate
 * voice file. Every class exposes getters only, so callers can read but not change the values.
 */
package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 特色化分享详情 (javaApi/characterizationShare/info): code, data{activity, teacher's comment,
 * fileList[] of photos/videos, voiceFile}.
 */
public class AttributeDetailBean extends BaseEntity {

    /**
     * Primitive int, so an absent code reads as 0 rather than null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String activityName;
        private String activityCoverImg;
        private String teacherName;
        private String teacherComment;
        /**
         * yyyy-MM-dd HH:mm:ss
         */
        private String addTime;
        /**
         * Photos, videos and the single voice recording all use the VoiceFileBean shape, so one
         * reader handles the list entries and voiceFile alike.
         */
        private List<VoiceFileBean> fileList;
        private VoiceFileBean voiceFile;

        public String getActivityName() {
            return activityName;
        }

        public String getActivityCoverImg() {
            return activityCoverImg;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherComment() {
            return teacherComment;
        }

        public String getAddTime() {
            return addTime;
        }

        public List<VoiceFileBean> getFileList() {
            return fileList;
        }

        public VoiceFileBean getVoiceFile() {
            return voiceFile;
        }

        /**
         * 一个文件（照片、视频或语音）；fileType 1 为视频，fileSecond 为时长（秒）
         */
        public static class VoiceFileBean {
            private String filePath;
            private int fileType;
            /**
             * An int, so a missing duration reads as 0 seconds.
             */
            private int fileSecond;

            public String getFilePath() {
                return filePath;
            }

            public int getFileType() {
                return fileType;
            }

            public int getFileSecond() {
                return fileSecond;
            }
        }
    }
}
