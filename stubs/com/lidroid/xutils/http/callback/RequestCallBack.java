package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stands in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: com.lidroid.xutils.HttpUtils
 * calls these on the main thread: onStart, onLoading while the body moves, then onSuccess or
 * onFailure, or onCancelled after a cancel.
 */
public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
