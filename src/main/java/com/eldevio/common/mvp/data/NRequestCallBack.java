/*
 * Base for GET callbacks whose server replies use code, data and message keys. A non-empty body is
 * parsed: status 200 hands the data text to onXSuccess, and any other status goes to
 * onXNetErrorInformation.
 */
package com.eldevio.common.mvp.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * Title: 请求服务器业务数据回调父级
 */
public abstract class NRequestCallBack extends RequestCallBack<String> {
    private Context mContext;

    public NRequestCallBack(Context context) {
        mContext = context;
    }

    public NRequestCallBack() {
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        LogUtils.d("食谱==" + result.result);
        try {
            if (!TextUtils.isEmpty(result.result)) {
                // A body that is not JSON or has no integer code parses to status 0 and takes the
                // error path. {"code":200} with no data key yields onXSuccess("nothing").
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpCodeData(result.result);
                if (httpResultModel.getResponseStatus() == 200)  {
                    onXSuccess(httpResultModel.getData());//默认都认为请求到服务器并能解析到业务数据的，都是成功的。没有解析到的，都是失败的。
                } else {//没有请求到服务器，或者没有解析到业务数据的。
                    onXNetErrorInformation(httpResultModel.getResponseStatus());
                }
            }
        } catch (Exception e) {
            // Exceptions thrown inside onXSuccess are also caught here and only printed.
            e.printStackTrace();
        }

    }

    /**
     * 错误信息返回 -1 服务器发生错误
     * @param errorCode
     */
    public void onXNetErrorInformation(int errorCode) {
        // Toasts need a context, so callbacks built with the no-argument constructor show none.
        // Only -1 has a message.
        if (mContext != null) {
            switch (errorCode) {
                case -1:
                    Toast.makeText(mContext, "服务器发生错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public abstract void onXSuccess(String strResult);
}
