package com.eldevio.common.mvp.data;

/**
 * Title: 业务数据输入输出接口
 */
public interface IIOModel {
    /**
     * 网络GET请求
     *
     * @param baseUrl
     * @param requestCallBack
     */
    void getNetRequest(String baseUrl, XRequestCallBack requestCallBack);

    /**
     * 网络GET请求
     *
     * @param baseUrl
     * @param requestCallBack
     */
    void getNetRequest(String baseUrl, NRequestCallBack requestCallBack);

    /**
     * 网络POST请求
     *
     * @param baseUrl
     * @param requestCallBack
     */
    void postNetNoJsonRequest(String baseUrl, XRequestCallBack requestCallBack);

    /**
     * 网络POST请求
     *
     * @param baseUrl
     * @param json
     * @param requestCallBack
     */
    void postNetJsonRequest(String baseUrl, String json, XRequestCallBack requestCallBack);

    /**
     * 网络POST请求，不需要加Token的。
     *
     * @param baseUrl
     * @param json
     * @param requestCallBack
     */
    void postNetNoTokenJsonRequest(String baseUrl, String json, XRequestCallBack requestCallBack);
}
