/*
 * Implements the request interface by handing each call to one shared HttpUtil, which runs the
 * request and reports to the given callback. The JSON POST wraps its body first. Results reach
 * callers only through those callbacks.
 */
package com.eldevio.common.mvp.data;

import android.content.Context;
import android.text.TextUtils;

import com.eldevio.common.mvp.HttpUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * Title: 业务数据逻辑
 */
public class IOModel implements IIOModel {
    private Context mContext;
    private final HttpUtil httpUtil;

    public IOModel(Context context) {
        // The application context is kept instead of the one passed in, so the model holds no
        // reference to a shorter-lived context such as an Activity.
        this.mContext = context.getApplicationContext();
        httpUtil = new HttpUtil();
    }

    @Override
    public void getNetRequest(String baseUrl, XRequestCallBack requestCallBack) {
        httpUtil.sendTokenGetAsyncRequest(baseUrl, requestCallBack);
    }

    @Override
    public void getNetRequest(String baseUrl, NRequestCallBack requestCallBack) {
        httpUtil.sendTokenGetAsyncRequest(baseUrl, requestCallBack);
    }

    @Override
    public void postNetNoJsonRequest(String baseUrl, XRequestCallBack requestCallBack) {
        httpUtil.sendToKenPostAsyncRequest(baseUrl, requestCallBack);
    }

    @Override
    public void postNetJsonRequest(String baseUrl, String json, XRequestCallBack requestCallBack) {
        try {
            // A null or empty body sends nothing, so the callback is never called.
            if (!TextUtils.isEmpty(json)) {
                RequestParams requestParams = new RequestParams();
                // Sends the JSON text as a UTF-8 string body.
                requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
                httpUtil.sendToKenPostAsyncRequest(baseUrl, requestParams, requestCallBack);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void postNetNoTokenJsonRequest(String baseUrl, String json, XRequestCallBack requestCallBack) {
    }
}
