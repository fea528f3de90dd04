/*
 * Process-wide settings read by the request classes: the app id and token-refresh URL, which init
 * sets, plus 30-second connect, write and read timeouts.
 */
package com.melvelor.http;

public class HttpConfig {
    //配置信息
    public static String APPID = "";
    public static String REFRESH_TOKEN_URL = "";
    //超时时长
    public static final int CONNECT_TIMEOUT = 30 * 1000;
    public static final int WRITE_TIMEOUT = 30 * 1000;
    public static final int READ_TIMEOUT = 30 * 1000;


    public static void init(String APPID,String TOKEN_URL){
        HttpConfig.APPID = APPID;
        HttpConfig.REFRESH_TOKEN_URL = TOKEN_URL;
    }


}
