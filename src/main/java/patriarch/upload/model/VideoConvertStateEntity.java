/*
 * Reply wrapper whose data carries one integer conversion status for a video; the values are not
 * interpreted here.
 */
package patriarch.upload.model;

import patriarch.model.DataReplyEntity;

/**
 * 视频转码状态
 */
public class VideoConvertStateEntity extends DataReplyEntity<VideoConvertStateEntity.DataBean> {

    public static class DataBean {

        private int convertStatus;

        public int getConvertStatus() {
            return convertStatus;
        }
    }
}
