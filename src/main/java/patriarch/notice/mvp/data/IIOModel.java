package patriarch.notice.mvp.data;

import com.eldevio.common.mvp.data.NRequestCallBack;

/**
 * Network calls used by the notice screens. Results come back through the callback, not as a
 * return value.
 */
public interface IIOModel {

    /**
     * 不带Token的postJson请求
     * @param url
     * @param jsonInfo
     * @param callBack
     */
    void postNetNoTokenJsonRequest(String url,String jsonInfo,XRequestCallBack callBack);

    /**
     * 不带Json的post请求
     * @param url
     * @param callBack
     */
    void postNetNoJsonRequest(String url,XRequestCallBack callBack);

    /**
     * get获取数据
     * @param url
     * @param callBack
     */
    void getNetRequest(String url,XRequestCallBack callBack);
    /**
     * Overload for callers that use NRequestCallBack instead of XRequestCallBack.
     */
    void getNetRequest(String url,NRequestCallBack callBack);

    /**
     * postJson请求
     * @param url
     * @param jsonInfo
     * @param callBack
     */
    void postNetJsonRequest(String url,String jsonInfo,XRequestCallBack callBack);
}
