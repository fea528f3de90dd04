package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stands in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler: receives what
 * WeChat sends back (IWXAPI.handleIntent).
 */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
