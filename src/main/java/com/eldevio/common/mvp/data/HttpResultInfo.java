package com.eldevio.common.mvp.data;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResultInfo {
    /**
     * Never returns null. If the text is not JSON or lacks an integer ResponseStatus, the
     * exception is caught and the model keeps status 0 and null data. A missing Data key leaves
     * the data empty and still reads ErrorMessage.
     */
    public static HttpResultModel strToHttpResultModel(String strResult) {
        HttpResultModel httpResultModel = new HttpResultModel();
        try {
            JSONObject jo = new JSONObject(strResult);
            httpResultModel.setResponseStatus(jo.getInt("ResponseStatus"));
            httpResultModel.setData(jo.opt("Data"));
            // ErrorMessage is optional, so its failure is caught here without losing the status
            // and data already set.
            try {
                httpResultModel.setErrorMessage(jo.getString("ErrorMessage"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return httpResultModel;
    }

    /**
     * This is public and mutable. Changing it affects every later parse whose response has no
     * "data".
     */
    public static String parseDefaultData = "nothing";
    /**
     * Parses the code/data/message envelope. A missing "data" becomes parseDefaultData, and a
     * missing "message" becomes the literal text "message".
     */
    public static HttpResultModel strToHttpCodeData(String strResult) {
        HttpResultModel httpResultModel = new HttpResultModel();
        try {
            JSONObject jo = new JSONObject(strResult);
            httpResultModel.setResponseStatus(jo.getInt("code"));
            if( jo.has("data") ){
                httpResultModel.setData(jo.get("data"));
            }else{
                httpResultModel.setData(parseDefaultData);
            }

            if( jo.has("message") ) {
                httpResultModel.setErrorMessage(jo.getString("message"));
            }else{
                httpResultModel.setErrorMessage("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return httpResultModel;
    }
}
