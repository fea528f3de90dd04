package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Stands in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: what a RequestCallBack receives,
 * the result (the reply text, or the downloaded file) and the reply's headers.
 */
public class ResponseInfo<T> {

    private final HttpResponse response;
    public T result;
    public final boolean resultFormCache;

    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.response = response;
        this.result = result;
        this.resultFormCache = resultFormCache;
    }

    /** The last reply header of that name (any case), or null. */
    public Header getLastHeader(String name) {
        return response == null ? null : response.getLastHeader(name);
    }
}
