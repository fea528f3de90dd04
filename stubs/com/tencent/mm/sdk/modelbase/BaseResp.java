package com.tencent.mm.sdk.modelbase;

/**
 * Stands in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer to a
 * request, as the served open SDK reports it.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        int ERR_USER_CANCEL = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        int ERR_AUTH_DENIED = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_AUTH_DENIED;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
