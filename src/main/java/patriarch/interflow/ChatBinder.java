/*
 * Exposes instant-messaging operations through an Android Binder by passing each call to the
 * MiUtils singleton, looked up with the stored Context, and returning its result unchanged. The
 * Handler given at construction reaches MiUtils only through init, so init has to run before
 * anything relies on that handler. getServerMiToken chains the setup steps: it gets a token for
 * the current user and sends an asynchronous server request. On success it sets the returned
 * messaging token, then runs init and login for the same account.
 */
package patriarch.interflow;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.text.TextUtils;

import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.MiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import patriarch.common.GlobalVariable;

public class ChatBinder extends Binder implements ChatBinderInterface {

    /**
     * Used only to get the MiUtils instance again on each call.
     */
    private Context mContext;

    private Handler mHandler;


    public ChatBinder(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * 初始化操作
     */
    @Override
    public void init(String tag) {
        // The handler is installed before init(tag) runs, so it is already in place during
        // initialization; calling init again installs the same handler again.
        MiUtils.getInstance(mContext).setHandler(mHandler);
        MiUtils.getInstance(mContext).init(tag);
    }

    /**
     * 获取chatUserModel简单实体
     */
    @Override
    public ChatUserModel getLoginChatUserModel(String account) throws Exception {
        return MiUtils.getInstance(mContext).getChatUserModel(account);

    }

    /**
     * 单聊方法，参数一定要是byte[]格式
     */
    @Override
    public String sendMsg(String tag, String messageType, byte[] message) {
        return MiUtils.getInstance(mContext).sendMsg(tag, messageType, message);
    }

    /**
     * 单聊方法，参数一定要是byte[]格式
     */
    @Override
    public String sendMsg(String tag, String messageType, byte[] message, boolean syncToOthers) {
        // Each send overload passes its arguments straight to the matching MiUtils method with no
        // checks here, so a null message reaches MiUtils as it is.
        return MiUtils.getInstance(mContext).sendMsg(tag, messageType, message, syncToOthers);
    }

    /**
     * 群聊方法，参数一定要是byte[]格式
     */
    @Override
    public String sendGroupMsg(String tag, long messageType, byte[] message) {
        return MiUtils.getInstance(mContext).sendGroupMsg(tag, messageType, message);
    }

    /**
     * 群聊方法，参数一定要是byte[]格式
     */
    @Override
    public String sendGroupMsg(String tag, long messageType, byte[] message, boolean syncToOthers) {
        return MiUtils.getInstance(mContext).sendGroupMsg(tag, messageType, message, syncToOthers);
    }

    /**
     * 群聊方法，参数一定要是byte[]格式
     */
    @Override
    public String sendGroupMsg(String tag, long messageType, byte[] message, String msgID, boolean syncToOthers) {
        return MiUtils.getInstance(mContext).sendGroupMsg(tag, messageType, message, msgID, syncToOthers);
    }

    /**
     * 登陆
     *
     * @param tag
     */
    @Override
    public void login(String tag, String str) {
        MiUtils.getInstance(mContext).login(tag, str);
    }

    /**
     * 账号退出
     *
     * @param tag
     */
    @Override
    public void logOut(String tag) {
        MiUtils.getInstance(mContext).logout(tag);
    }

    /**
     * 清除缓存
     *
     * @param tag
     */
    @Override
    public void destroy(String tag) {
        MiUtils.getInstance(mContext).destroy(tag);
    }

    /**
     * 所有登录过的账号全部退出登陆
     */
    @Override
    public void logOutAll() {
        MiUtils.getInstance(mContext).logoutAll();
    }

    /**
     * 全部销毁
     */
    @Override
    public void destroyAll() {
        MiUtils.getInstance(mContext).destroyAll();
    }

    /**
     * MI的appid
     */
    @Override
    public long getMiAppId() {
        return MiUtils.getInstance(mContext).getMiAppId();
    }

    /**
     * 设置token
     *
     * @param miToken token
     */
    @Override
    public void setMiToken(String miToken) {
        MiUtils.getInstance(mContext).setMiToken(miToken);
    }

    /**
     * 是否已登录
     */
    @Override
    public boolean isLogin() {
        return MiUtils.getInstance(mContext).isLogin();
    }

    /**
     * 从服务器获取token，成功后初始化并登陆
     */
    @Override
    public void getServerMiToken() throws Exception {
        final String account = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String token = InterFlowMethod.getMiToken(account);
        // A null or empty token ends the method quietly: no request is sent and no exception is
        // thrown.
        if (TextUtils.isEmpty(token)) return;
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendTokenGetAsyncRequest(token, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null parse result, or any status other than 1, leaves the token,
                // initialization and login state untouched.
                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result);

                if (httpResultModel != null) {
                    if (httpResultModel.getResponseStatus() == 1) {
                        // The server's data field becomes the token before init and login run, so
                        // it is already set when they do.
                        MiUtils.getInstance(mContext).setMiToken(httpResultModel.getData());
                        init(account);
                        // The child id is read when the response arrives, not when the request was
                        // sent, and it is passed as login's second argument.
                        String childIdStr = GlobalVariable.getGlobalVariable().getCurrentChildId();
                        login(account, childIdStr); //登陆
                    }
                }
            }

            // A failed request is dropped: no state changes, and the caller, which has already
            // returned, is not told.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

}
