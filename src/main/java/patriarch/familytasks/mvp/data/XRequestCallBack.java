/*
 * Turns raw xUtils string responses into the app's result protocol. onSuccess parses the body into
 * an HttpResultModel, passes its data to the subclass's onXSuccess when the status is 1, and
 * otherwise routes the status code to onXNetErrorInformation. Transport failures and non-1
 * statuses are shown as short toasts, but only when a non-null Context was given at construction.
 */
package patriarch.familytasks.mvp.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class XRequestCallBack extends RequestCallBack<String> {

    private Context mContext;

    public XRequestCallBack(Context _context) {
        mContext = _context;
    }

    /**
     * With this constructor mContext stays null, so failures and error statuses show no toast.
     */
    public XRequestCallBack() {

    }

    public abstract void onXSuccess(String _json);

    @Override
    public void onSuccess(ResponseInfo<String> _json) {

        // An empty body, or one that parses to null, calls neither onXSuccess nor the error
        // handler.
        if (!TextUtils.isEmpty(_json.result)) {
            HttpResultModel model = HttpResultInfo.strToHttpResultModel(_json.result);

            if (null != model) {

                if (model.getResponseStatus() == 1) {
                    onXSuccess(model.getData());
                } else {
                    //请求失败
                    onXNetErrorInformation(model.getResponseStatus());
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException _httpException, String _s) {
        try {
            if (mContext != null) {
                Toast.makeText(mContext, _s, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Maps server status codes to toast text, e.g. status 4 shows 未登录; status 1 never reaches
     * here, and any code outside 0 and 2 to 8 shows nothing. It is public, so a subclass may
     * override it to handle a code itself.
     */
    public void onXNetErrorInformation(int _responseStatus) {
        if (null == mContext) {
            return;
        }

        switch (_responseStatus) {
            case 0:
            Toast.makeText(mContext, "服务器发生错误", Toast.LENGTH_SHORT).show();
            break;
            case 2:
            Toast.makeText(mContext, "参数错误", Toast.LENGTH_SHORT).show();
            break;
            case 3:
            Toast.makeText(mContext, "访问超时", Toast.LENGTH_SHORT).show();
            break;
            case 4:
            Toast.makeText(mContext, "未登录", Toast.LENGTH_SHORT).show();
            break;
            case 5:
            Toast.makeText(mContext, "登陆超时", Toast.LENGTH_SHORT).show();
            break;
            case 6:
            Toast.makeText(mContext, "无效客户端", Toast.LENGTH_SHORT).show();
            break;
            case 7:
            Toast.makeText(mContext, "签名无效", Toast.LENGTH_SHORT).show();
            break;
            case 8:
            Toast.makeText(mContext, "Post类型错误", Toast.LENGTH_SHORT).show();
            break;
            default:
            break;
        }
    }
}
