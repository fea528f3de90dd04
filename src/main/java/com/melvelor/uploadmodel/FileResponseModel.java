/*
 * Mutable bean for a file upload response. It carries a success flag, a message and a start
 * offset, plus a thumbnail path and a local voice path and timer. Every field is private and is
 * read or written only through its getter and setter pair.
 */
package com.melvelor.uploadmodel;

public class FileResponseModel {

    /**
     * Because the field name starts with Is, the boolean getter comes out as isIsSuccess.
     */
    private boolean IsSuccess;
    /**
     * Stored as an int, so any offset above Integer.MAX_VALUE cannot be held.
     */
    private int StartOffset;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public int getStartOffset() {
        return StartOffset;
    }

    public void setStartOffset(int StartOffset) {
        this.StartOffset = StartOffset;
    }

    private String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }


    private String ThumbnailPath;

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.ThumbnailPath = thumbnailPath;
    }

    private String voiceLocalPath;

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    private int voiceLocalTimer;

    public int getVoiceLocalTimer() {
        return voiceLocalTimer;
    }

    public void setVoiceLocalTimer(int voiceLocalTimer) {
        this.voiceLocalTimer = voiceLocalTimer;
    }
}
