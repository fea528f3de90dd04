package com.melvelor.patriarch.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * Handles requests that WeChat passes to this app; each handler ignores anything it cannot use.
 */
public class WXEntryActivity extends WechatHandlerActivity{

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Bring the app to the foreground when WeChat sends a message request
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Show the extra info carried by an app-extend message
        if (msg == null || msg.mediaObject == null || !(msg.mediaObject instanceof WXAppExtendObject)) {
            return;
        }
        // This cast is only reached after the instanceof check above, so it cannot fail here.
        WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
        Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
    }
}
