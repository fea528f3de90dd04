package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for xUtils 2's com.lidroid.xutils.http.RequestParams: the headers and the body entity
 * com.lidroid.xutils.HttpUtils sends with a request.
 */
public class RequestParams {

    private final List<String[]> headers = new ArrayList<String[]>();
    private HttpEntity bodyEntity;

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** Name/value pairs in the order they were added. */
    public List<String[]> getHeaders() {
        return headers;
    }

    public HttpEntity getEntity() {
        return bodyEntity;
    }
}
