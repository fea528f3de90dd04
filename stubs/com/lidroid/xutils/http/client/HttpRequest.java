package com.lidroid.xutils.http.client;

/**
 * Stands in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest: only its HttpMethod enum is
 * used (the methods the app sends).
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
