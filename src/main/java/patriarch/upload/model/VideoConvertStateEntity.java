package patriarch.upload.model;

import com.eldevio.common.model.BaseEntity;

/**
 * 视频转码状态
 */
public class VideoConvertStateEntity extends BaseEntity {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int convertStatus;

        public int getConvertStatus() {
            return convertStatus;
        }
    }
}
