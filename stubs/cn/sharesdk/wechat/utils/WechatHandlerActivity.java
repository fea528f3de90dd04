package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stands in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity: the activity WeChat
 * opens with a request. The served WeChat open SDK reads the intent; a "show message" request goes
 * to onShowMessageFromWXReq, a "get message" request to onGetMessageFromWXReq; then it closes.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (req instanceof ShowMessageFromWX.Req) {
                    onShowMessageFromWXReq(convert(((ShowMessageFromWX.Req) req).message));
                } else if (req instanceof GetMessageFromWX.Req) {
                    onGetMessageFromWXReq(null);
                }
            }

            @Override
            public void onResp(BaseResp resp) {
            }
        });
        finish();
    }

    /** WeChat asks the app for a message to send back; msg is null (the request carries none). */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    private static WXMediaMessage convert(com.tencent.mm.opensdk.modelmsg.WXMediaMessage message) {
        if (message == null) {
            return null;
        }
        WXMediaMessage converted = new WXMediaMessage();
        if (message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) message.mediaObject).extInfo;
            converted.mediaObject = object;
        }
        return converted;
    }
}
