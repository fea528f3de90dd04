package patriarch.common;

import com.eldevio.common.ApiHttpSign;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @ClassName: HttpUtil
 * @Description: http请求的工具
 */

public class HttpUtil {
    private HttpUtils httpUtils;

    public HttpUtil()
    {
        // 15000 ms timeout; cache expiry of 1000 ms means a repeated GET to the same URL within a
        // second may be answered from cache.
        httpUtils = new HttpUtils(15000);
        httpUtils.configCurrentHttpCacheExpiry(1000);
    }

    /**
     * @Title: oldSignPostNoParamsAsyncRequest
     * @Description: 带签名的无参数POST异步请求
     * @param url
     * @param callback
     */
    public void oldSignPostNoParamsAsyncRequest(String url,
                                                RequestCallBack<String> callback) {
        // Callers pass the unsigned URL; it is signed through ApiHttpSign before sending.
        String signUrl = getSignApiUrl(url);
        httpUtils.send(HttpRequest.HttpMethod.POST, signUrl, callback);
    }

    /**
     * @Title: oldSignGetAsyncRequest
     * @Description: 带签名的GET异步请求
     * @param url
     * @param callback
     */
    public void oldSignGetAsyncRequest(String url,
                                       RequestCallBack<String> callback) {
        String signUrl = getSignApiUrl(url);
        httpUtils.send(HttpRequest.HttpMethod.GET, signUrl, callback);
    }

    /**
     * @Title: getSignApiUrl
     * @Description: 返回标准的带有签名的Api Url
     * @param url
     * @return String
     */
    public String getSignApiUrl(String url) {
        return ApiHttpSign.splicingApiSignUrl(url);
    }

}
