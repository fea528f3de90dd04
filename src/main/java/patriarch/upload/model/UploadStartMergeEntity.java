/*
 * Holds the parsed reply to a request that starts merging uploaded blocks: a status code, an error
 * message and a nested DataBean with a message, a success flag and the list of blocks that failed.
 * It only stores values, and nothing is checked on set.
 */
package patriarch.upload.model;

import com.eldevio.common.model.BaseEntity;

import java.util.ArrayList;

public class UploadStartMergeEntity extends BaseEntity {

    /**
     * ResponseStatus : 0
     * ErrorMessage : null
     * Data : {"Msg":null,"IsSuccess":true,"FailBlock":["string"]}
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
         * Msg : null
         * IsSuccess : true
         * FailBlock : ["string"]      //失败的 块
         */

        private Object Msg;
        private boolean IsSuccess;
        /**
         * Stays null if never set, so callers reading the failed blocks must handle null as well
         * as an empty list.
         */
        private ArrayList<String> FailBlock;

        public Object getMsg() {
            return Msg;
        }

        public void setMsg(Object Msg) {
            this.Msg = Msg;
        }

        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        /**
         * Reads the same IsSuccess field as isIsSuccess, so both accessor pairs always agree and
         * setting through either one changes both.
         */
        public boolean isSuccess() {
            return IsSuccess;
        }

        public void setSuccess(boolean success) {
            IsSuccess = success;
        }

        public ArrayList<String> getFailBlock() {
            return FailBlock;
        }

        public void setFailBlock(ArrayList<String> FailBlock) {
            this.FailBlock = FailBlock;
        }
    }
}
