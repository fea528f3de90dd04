/*
 * Receives string responses from xUtils requests, parses them into an HttpResultModel and routes
 * them. Status 1 goes to the subclass through onXSuccess with the data part, and any other status
 * goes to onXNetErrorInformation. When a context is supplied, HTTP failures and known error codes
 * appear as short toasts; without one, both are silent.
 */
package patriarch.notice.mvp.data;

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

    public XRequestCallBack(Context pContext){
        mContext = pContext;
    }
    /**
     * Leaves the context null, which turns off every toast in this class.
     */
    public XRequestCallBack(){

    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // An empty body, or one that does not parse into a model, calls neither onXSuccess nor the
        // error method, so the subclass hears nothing.
        if(!TextUtils.isEmpty(responseInfo.result)){
            HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);
            if(resultModel != null){
                if(resultModel.getResponseStatus() == 1){
                    onXSuccess(resultModel.getData());
                }else{
                    onXNetErrorInformation(resultModel.getResponseStatus());
                }
            }
        }
    }

    public abstract void onXSuccess(String data);

    @Override
    public void onFailure(HttpException error, String msg) {
        // Any exception from showing the toast is printed and swallowed, so failure handling does
        // not throw.
        try {
            if (mContext != null)
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    public void onXNetErrorInformation(int netCode){
        if(mContext == null)return;
        // Only codes 0 and 2 to 8 show a message. Code 1 never arrives here from onSuccess, and
        // any other code does nothing. Subclasses may override this method to react to codes
        // themselves.
        switch (netCode){
            case 0:
                Toast.makeText(mContext,"服务器发生错误",Toast.LENGTH_SHORT).show();
                break;

            case  2:
                Toast.makeText(mContext,"参数错误",Toast.LENGTH_SHORT).show();
                break;

            case  3:
                Toast.makeText(mContext,"访问超时",Toast.LENGTH_SHORT).show();
                break;

            case  4:
                Toast.makeText(mContext,"未登录",Toast.LENGTH_SHORT).show();
                break;

            case  5:
                Toast.makeText(mContext,"登陆超时",Toast.LENGTH_SHORT).show();
                break;

            case  6:
                Toast.makeText(mContext,"无效客户端",Toast.LENGTH_SHORT).show();
                break;

            case  7:
                Toast.makeText(mContext,"签名无效",Toast.LENGTH_SHORT).show();
                break;

            case  8:
                Toast.makeText(mContext,"Post类型错误",Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
