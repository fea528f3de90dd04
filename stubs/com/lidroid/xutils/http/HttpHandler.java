package com.lidroid.xutils.http;

/**
 * Stands in for xUtils 2's com.lidroid.xutils.http.HttpHandler: the handle com.lidroid.xutils.HttpUtils
 * returns for a request it runs in the background. cancel() stops it; the callback then gets
 * onCancelled instead of onSuccess or onFailure.
 */
public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
