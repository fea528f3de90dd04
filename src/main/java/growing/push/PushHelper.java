/*
 * Registers this device's push token with a server and passes incoming push messages to
 * PushDistributeUtils. registPush sends the token as a query parameter in an async signed POST. A
 * reply that is not status 1 with data "true", or a network failure, goes to retry. retry calls
 * registPush again with the count raised by one until the count reaches MAX_RETRY. The helper is a
 * lazily created, process-wide singleton and holds no state of its own between calls.
 */
package growing.push;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 推送：向平台登记本机的推送 token；收到的推送交给 PushDistributeUtils 分发
 */
public class PushHelper {
    /**
     * 登记失败时的最多重试次数
     */
    private static final int MAX_RETRY = 3;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PushHelper instance;

    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 登记推送 token；token 为空（推送服务尚未给出 token）时不登记
     *
     * @param url        登记地址
     * @param tokenId    推送 token
     * @param retryCount 已重试的次数，首次调用传 0
     */
    public void registPush(final String url, final String tokenId, final int retryCount) {
        if (TextUtils.isEmpty(tokenId)) {
            return;
        }
        // Uri.encode escapes characters such as & or + in the token, so the token stays a single
        // query value.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(url + "?tokenId=" + Uri.encode(tokenId), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                // Success needs both conditions: status 1 and data exactly equal to "true". Any
                // other reply counts as a failure and is retried.
                if (httpResultModel.getResponseStatus() == 1 && "true".equals(httpResultModel.getData())) {
                    ZLog.d("推送注册成功");
                } else {
                    retry(url, tokenId, retryCount);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                retry(url, tokenId, retryCount);
            }
        });
    }

    private void retry(String url, String tokenId, int retryCount) {
        // Starting from 0, the request goes out at most four times: the first call, then counts 1,
        // 2 and 3. A failure at count 3 stops, because 3 < 3 is false. Each retry is sent at once,
        // with no delay.
        if (retryCount < MAX_RETRY) {
            registPush(url, tokenId, retryCount + 1);
        }
    }

    /**
     * 收到推送消息（"类型|ids"），交给 PushDistributeUtils 打开对应页面
     */
    public void onMessageReceived(Context context, String message) {
        PushDistributeUtils.getInstance(context).distribute(message);
    }
}
