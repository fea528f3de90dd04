package com.tencent.mm.sdk.modelbase;

/**
 * Stands in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: a request sent to or
 * received from WeChat (com.tencent.mm.sdk.openapi.WXAPIFactory hands them to the served open SDK).
 */
public abstract class BaseReq {

    public abstract int getType();
}
