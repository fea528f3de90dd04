/*
 * Holds one parsed server reply: an integer status, a message and a payload of any type. The
 * parsers in HttpResultInfo fill it, and the request callbacks read it.
 */
package com.eldevio.common.mvp.data;

public class HttpResultModel {
    /**
     * 成功的业务数据
     */
    private int ResponseStatus;
    /**
     * 错误信息
     */
    private String ErrorMessage;
    /**
     * 返回的特定对象数据
     */
    private Object Data;

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     * Returns the payload as text. Null gives an empty string and anything else gives its
     * toString, so a JSONObject comes back as its JSON text.
     */
    public String getData() {
        if (Data == null) {
            return "";
        }
        return Data.toString();
    }

    public void setData(Object data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "HttpResultModel{" +
                "ResponseStatus=" + ResponseStatus +
                ", ErrorMessage='" + ErrorMessage + '\'' +
                ", Data=" + Data +
                '}';
    }
}
