/*
 * Base for callbacks whose server replies use ResponseStatus, Data and ErrorMessage keys. A
 * non-empty body is parsed: status 1 passes the data text to the subclass's onXSuccess, and any
 * other status goes to onXNetErrorInformation. That method shows a short toast for known codes
 * when a context was given.
 */
package com.eldevio.common.mvp.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Title: 请求服务器业务数据回调父级
 */
public abstract class XRequestCallBack extends RequestCallBack<String> {
    private Context mContext;

    public XRequestCallBack(Context context) {
        mContext = context;
    }

    public XRequestCallBack() {
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        try {
            if (!TextUtils.isEmpty(result.result)) {
                // Text that is not JSON or lacks an integer ResponseStatus parses to status 0,
                // which the error path reports as a server error.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(result.result);
                if (httpResultModel.getResponseStatus() == 1) {//请求成功
                    // For {"ResponseStatus":1,"Data":"ok"} this passes "ok"; a missing Data key
                    // passes an empty string.
                    onXSuccess(httpResultModel.getData());//默认都认为请求到服务器并能解析到业务数据的，都是成功的。没有解析到的，都是失败的。
                } else {//没有请求到服务器，或者没有解析到业务数据的。
                    onXNetErrorInformation(httpResultModel.getResponseStatus());
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by onXSuccess land here too and are only printed.
            e.printStackTrace();
        }

    }

    /**
     * 错误信息返回
     *
     * @param errorCode
     */
    public void onXNetErrorInformation(int errorCode) {
        // With no context, as after the no-argument constructor, no toast is shown for any code.
        if (mContext != null) {
            // Codes outside 0 and 2 to 8, for example 9, show no toast.
            switch (errorCode) {
                case 0:
                    Toast.makeText(mContext, "服务器发生错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(mContext, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(mContext, "访问超时", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(mContext, "未登录", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(mContext, "登陆超时", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(mContext, "无效客户端", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(mContext, "签名无效", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(mContext, "Post类型错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public abstract void onXSuccess(String strResult);
}
