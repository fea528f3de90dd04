package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stands in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI: the members the app calls;
 * WXAPIFactory's implementation delegates them to the served WeChat open SDK.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
