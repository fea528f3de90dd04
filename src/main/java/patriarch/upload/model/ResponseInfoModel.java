/*
 * Holds the parsed reply to a chunked-upload request: a status code, an error message and a nested
 * DataBean with the success flag, a start offset, a message and a thumbnail path. Field names keep
 * the capitalised keys shown in the sample reply comments. Both classes only get and set values
 * and check nothing.
 */
package patriarch.upload.model;

import com.eldevio.common.model.BaseEntity;

/**
 * 描述：分块上传返回的数据对象
 */


public class ResponseInfoModel extends BaseEntity {


    /**
     * ResponseStatus : 0
     * ErrorMessage : null
     * Data : {"IsSuccess":true,"Msg":"123456798","ThumbnailPath":null}
     */

    private int ResponseStatus;
    private String ErrorMessage;
    private DataBean Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * IsSuccess : true
         * Msg : 123456798
         * ThumbnailPath : null
         */

        private boolean IsSuccess;
        /**
         * StartOffset is not in the sample reply above, so it stays at the int default of 0
         * whenever the reply omits it.
         */
        private int StartOffset;
        private String Msg;
        /**
         * Typed as Object, so any value is accepted here, including the null shown in the sample.
         */
        private Object ThumbnailPath;

        /**
         * The doubled "Is" comes from the getter prefix being added to the field name IsSuccess.
         */
        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        public int getStartOffset() {
            return StartOffset;
        }

        public void setStartOffset(int startOffset) {
            StartOffset = startOffset;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public Object getThumbnailPath() {
            return ThumbnailPath;
        }

        public void setThumbnailPath(Object ThumbnailPath) {
            this.ThumbnailPath = ThumbnailPath;
        }
    }
}
