package patriarch.familytasks.mvp.data;

/**
 * This is the transport for the module. Each method takes a complete URL and reports the outcome
 * only through the given XRequestCallBack.
 */
public interface IIOModel {

    /**
     * 无 json 参数的请求 post
     * @param _url  请求地址
     * @param _x_request_callback 请求回调
     */
    void postNetNoJsonRequest(String _url, XRequestCallBack _x_request_callback);


    /**
     * 请求 get
     * @param _url  请求地址
     * @param _x_request_callback 请求回调
     */
    void getNetRequest(String _url, XRequestCallBack _x_request_callback);

    /**
     * json 参数请求 post
     * @param _url  请求地址
     * @param _request_json 请求参数 json
     * @param _x_request_callback 请求回调
     */
    void postNetJsonRequest(String _url, String _request_json, XRequestCallBack _x_request_callback);

    /**
     * 无token请求
     */
    void postNetNoTokenJsonRequest(String _url, String _request_json, XRequestCallBack _x_request_callback);
}
