/*
 * Holds the same success flag, message and start offset as FileResponseModel, but its boolean
 * getter is named getIsSuccess rather than isIsSuccess.
 */
package com.melvelor.uploadmodel;

public class UploadJsonDataModel {
    private boolean IsSuccess;
    private String Msg;
    /**
     * Stays 0 until setStartOffset is called.
     */
    private int StartOffset;

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public boolean getIsSuccess() {
        return this.IsSuccess;
    }

    public void setStartOffset(int StartOffset) {
        this.StartOffset = StartOffset;
    }

    public int getStartOffset() {
        return this.StartOffset;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getMsg() {
        return this.Msg;
    }

}
