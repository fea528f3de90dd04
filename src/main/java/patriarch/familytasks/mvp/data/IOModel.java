/*
 * Adapts IIOModel onto HttpUtil: each request method hands the URL, an optional body and the
 * caller's XRequestCallBack to one HttpUtil send call, and that callback receives the outcome. One
 * HttpUtil instance is made per IOModel and reused for all of its requests.
 */
package patriarch.familytasks.mvp.data;

import android.content.Context;
import android.text.TextUtils;

import com.eldevio.common.mvp.HttpUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class IOModel implements IIOModel {

    private Context mContext;

    private final HttpUtil httpUtil;

    public IOModel(final Context _context) {
        // Keeping the application context rather than the passed one means this model does not
        // keep an Activity alive.
        this.mContext = _context.getApplicationContext();
        httpUtil = new HttpUtil();
    }

    @Override
    public void getNetRequest(String _url, final XRequestCallBack _x_request_callback) {

        httpUtil.sendTokenGetAsyncRequest(_url, _x_request_callback);
    }

    @Override
    public void postNetNoJsonRequest(String _url, final XRequestCallBack _x_request_callback) {
        httpUtil.sendToKenPostAsyncRequest(_url, _x_request_callback);
    }

    @Override
    public void postNetJsonRequest(String _url, String _request_json, final XRequestCallBack _x_request_callback) {
        try {
            // A null or empty JSON string sends no request at all, so the callback is never
            // invoked; otherwise the JSON goes out as the UTF-8 text body.
            if (!TextUtils.isEmpty(_request_json)) {
                RequestParams entity = new RequestParams();
                entity.setBodyEntity(new StringEntity(_request_json, "UTF-8"));
                httpUtil.sendToKenPostAsyncRequest(_url, entity, _x_request_callback);
            }
        } catch (UnsupportedEncodingException _e) {
            _e.printStackTrace();
        }
    }

    @Override
    public void postNetNoTokenJsonRequest(String _url, String _request_json, XRequestCallBack _x_request_callback) {

    }
}
