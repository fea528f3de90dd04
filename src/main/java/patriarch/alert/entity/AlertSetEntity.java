/*
 * Data holder for the notice list reply: a code and a list of notices. Each notice carries its
 * sender, text, like and comment counts, and four attachment lists that share one item type. Most
 * fields are read-only. Setters exist only for the like count, the liked flag and each
 * attachment's voicePlay flag, so a screen can update likes and audio playback state in place.
 */
package patriarch.alert.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 我的通知列表 (javaApi/notice/getNoticeList): code, message, data[].
 */
public class AlertSetEntity extends BaseEntity {

    private int code;
    /**
     * One entry per notice. getData returns the list itself, so changes made through its setters
     * are seen by anything holding that list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One notice. noticeType decides how the notice is treated, and the attachment lists hold its
     * media.
     */
    public static class DataBean {
        private String noticeId;
        /**
         * 0、1 通知，12 学生签到，17 活动延伸，31 纪念册，32 V课，33 问卷
         */
        private int noticeType;
        private String title;
        private String content;
        private String remark;
        /**
         * Kept as the string from the reply; no parsing or formatting happens here.
         */
        private String showTime;
        private String senderId;
        private String senderName;
        private String senderPhoto;
        private int commentNum;
        private int goodNum;
        /**
         * Whether the current user has liked the notice. setGood and setGoodNum let this flag and
         * the count be changed locally, without a new reply.
         */
        private boolean good;
        /**
         * 点赞人的名字
         */
        private List<String> goodList;
        /**
         * The four lists share PhotoVideoListBean. Each item's fileType, not the list it sits in,
         * says what kind of file it is.
         */
        private List<PhotoVideoListBean> photoVideoList;
        private List<PhotoVideoListBean> linkList;
        private List<PhotoVideoListBean> fileList;
        private List<PhotoVideoListBean> voiceList;

        public String getNoticeId() {
            return noticeId;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getRemark() {
            return remark;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderPhoto() {
            return senderPhoto;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getGoodNum() {
            return goodNum;
        }

        /**
         * Only writes the number; keeping it consistent with good and goodList is up to the
         * caller.
         */
        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public boolean isGood() {
            return good;
        }

        public void setGood(boolean good) {
            this.good = good;
        }

        public List<String> getGoodList() {
            return goodList;
        }

        public List<PhotoVideoListBean> getPhotoVideoList() {
            return photoVideoList;
        }

        public List<PhotoVideoListBean> getLinkList() {
            return linkList;
        }

        public List<PhotoVideoListBean> getFileList() {
            return fileList;
        }

        public List<PhotoVideoListBean> getVoiceList() {
            return voiceList;
        }

        /**
         * 图片、视频与附件。fileType: 0图片，1视频，2链接，3音频，4文件
         */
        public static class PhotoVideoListBean {
            /**
             * Attachment id as given in the reply, separate from fileName and filePath.
             */
            private String id;
            private String fileName;
            private String filePath;
            private String thumbnail;
            private int fileType;
            private int fileSize;
            private int fileSecond;
            /**
             * 音频是否正在播放，本地状态
             */
            private boolean voicePlay;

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

            public int getFileSize() {
                return fileSize;
            }

            public int getFileSecond() {
                return fileSecond;
            }

            public boolean isVoicePlay() {
                return voicePlay;
            }

            /**
             * The only setter in the attachment, so a list can mark which audio item is playing
             * and clear the flag on the others.
             */
            public void setVoicePlay(boolean voicePlay) {
                this.voicePlay = voicePlay;
            }
        }
    }
}
