/*
 * Implements IIOModel by handing each request to one HttpUtil created with the model. GET requests
 * and the plain POST go straight through, and the JSON POST first wraps its body in a UTF-8
 * request entity.
 */
package patriarch.notice.mvp.data;

import android.content.Context;
import android.text.TextUtils;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.NRequestCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class IOModel implements IIOModel {

    private Context mContext;

    private final HttpUtil httpUtil;

    public IOModel(Context pContext){
        // Keeps the application context rather than the caller's, so the model does not hold an
        // Activity alive.
        mContext = pContext.getApplicationContext();
        httpUtil = new HttpUtil();
    }

    @Override
    public void getNetRequest(String url, XRequestCallBack callBack) {
        httpUtil.sendTokenGetAsyncRequest(url,callBack);
    }

    @Override
    public void getNetRequest(String url, NRequestCallBack callBack) {
        httpUtil.sendTokenGetAsyncRequest(url,callBack);
    }

    @Override
    public void postNetNoJsonRequest(String url, XRequestCallBack callBack) {
        httpUtil.sendToKenPostAsyncRequest(url,callBack);
    }

    @Override
    public void postNetNoTokenJsonRequest(String url, String jsonInfo, XRequestCallBack callBack) {

    }

    @Override
    public void postNetJsonRequest(String url, String jsonInfo, XRequestCallBack callBack) {
        try {
            // An empty or null body returns at once: nothing is sent and the callback is never
            // invoked, so the caller gets neither success nor failure.
            if(TextUtils.isEmpty(jsonInfo))return;
            RequestParams params = new RequestParams();
            StringEntity entity = new StringEntity(jsonInfo,"UTF-8");
            params.setBodyEntity(entity);
            httpUtil.sendToKenPostAsyncRequest(url,params,callBack);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
