/*
 * Models the home-page dynamic feed: each DataBean is one post with its sender, linked activity,
 * counters and attached files, and also serves as a multi-type list item whose view type is its
 * dynamicType. Most fields have only getters. Setters exist for dynamicType, the comment and like
 * counts, the like state, the file favorite flag and the two local playback flags, so those can be
 * changed on the held objects in place without fetching the feed again.
 */
package patriarch.home.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 首页动态列表 (javaApi/dynamic/query): code, message, data[].
 */
public class HomeDynamicEntity extends BaseEntity {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Implements MultiItemEntity so a multi-type adapter can pick a layout per row; each
     * dynamicType value maps to whichever layout the adapter registers for it.
     */
    public static class DataBean implements MultiItemEntity {

        private String dynamicId;
        private int dynamicType;
        private String dynamicTitle;
        private String content;
        private String coverImage;
        private String senderId;
        private String senderName;
        private String senderPhoto;
        private String showTime;
        private String addTime;
        private String activityId;
        private String activityName;
        private String developItemId;
        private String developItemContent;
        /**
         * Kept apart from dynamicType; only dynamicType decides the row layout.
         */
        private int businessType;
        private int commentNum;
        private int viewNum;
        private int goodNum;
        /**
         * goodNum and good are separate fields and each setter changes only its own value; keeping
         * them in step, for example raising goodNum from 5 to 6 when good changes, is up to the
         * caller.
         */
        private int good;
        private List<FileListBean> fileList;
        /**
         * 语音是否正在播放，本地状态
         */
        private boolean playing;

        /**
         * 列表的布局按动态类型区分
         */
        @Override
        public int getItemType() {
            return dynamicType;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public int getDynamicType() {
            return dynamicType;
        }

        /**
         * Changing dynamicType also changes what getItemType returns, so the row's layout type
         * changes with it.
         */
        public void setDynamicType(int dynamicType) {
            this.dynamicType = dynamicType;
        }

        public String getDynamicTitle() {
            return dynamicTitle;
        }

        public String getContent() {
            return content;
        }

        public String getCoverImage() {
            return coverImage;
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

        public String getShowTime() {
            return showTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getDevelopItemId() {
            return developItemId;
        }

        public String getDevelopItemContent() {
            return developItemContent;
        }

        public int getBusinessType() {
            return businessType;
        }

        public int getCommentNum() {
            return commentNum;
        }

        /**
         * Adjusts the count only on this object; nothing in this class sends it back to the
         * server.
         */
        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getViewNum() {
            return viewNum;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public boolean isPlaying() {
            return playing;
        }

        /**
         * Local flag only; setting it on one item does not clear it on others, so the caller
         * decides how many items show as playing.
         */
        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        /**
         * fileType: 0图片，1视频，2链接，3音频，4文件
         */
        public static class FileListBean {

            private String id;
            private String dynamicId;
            private String fileName;
            private String thumbnail;
            private String filePath;
            private int fileType;
            /**
             * fileSize and fileSecond are ints, so a missing size or duration reads as 0.
             */
            private int fileSize;
            private int fileSecond;
            /**
             * Width and height are kept as sent and read as 0 when absent, so an aspect ratio
             * computed from them needs a zero check.
             */
            private int fileWidth;
            private int fileHeight;
            /**
             * Carried as received; nothing in this class sorts the file list by it.
             */
            private int orderNum;
            private int favorite;
            /**
             * 音频是否正在播放，本地状态
             */
            private boolean voicePlay;

            public String getId() {
                return id;
            }

            public String getDynamicId() {
                return dynamicId;
            }

            public String getFileName() {
                return fileName;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getFilePath() {
                return filePath;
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

            public int getFileWidth() {
                return fileWidth;
            }

            public int getFileHeight() {
                return fileHeight;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public int getFavorite() {
                return favorite;
            }

            /**
             * Int flag set in place on the held object, with no check of the value.
             */
            public void setFavorite(int favorite) {
                this.favorite = favorite;
            }

            public boolean isVoicePlay() {
                return voicePlay;
            }

            /**
             * Local playback flag for an audio file, separate from the post-level playing flag;
             * neither setter touches the other.
             */
            public void setVoicePlay(boolean voicePlay) {
                this.voicePlay = voicePlay;
            }
        }
    }
}
