/*
 * Unlike the WeChat SDK, whose handler gets typed requests and responses with their own fields,
 * handleIntent here passes plain ones carrying only the type and, on responses, errCode and
 * errStr.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stands in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: createWXAPI returns
 * an IWXAPI that does its work through the served WeChat open SDK (com.tencent.mm.opensdk),
 * converting the old request and response types to and from the open SDK's.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new OpenSdkApi(com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId));
    }

    private static final class OpenSdkApi implements IWXAPI {

        private final com.tencent.mm.opensdk.openapi.IWXAPI api;

        OpenSdkApi(com.tencent.mm.opensdk.openapi.IWXAPI api) {
            this.api = api;
        }

        @Override
        public boolean registerApp(String appId) {
            return api.registerApp(appId);
        }

        @Override
        public int getWXAppSupportAPI() {
            return api.getWXAppSupportAPI();
        }

        /** Only a PayReq is sent; the open SDK checks its fields. */
        @Override
        public boolean sendReq(BaseReq req) {
            // Login or share requests, which the WeChat SDK sends, return false here.
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            com.tencent.mm.opensdk.modelpay.PayReq out = new com.tencent.mm.opensdk.modelpay.PayReq();
            out.appId = pay.appId;
            out.partnerId = pay.partnerId;
            out.prepayId = pay.prepayId;
            out.nonceStr = pay.nonceStr;
            out.timeStamp = pay.timeStamp;
            out.packageValue = pay.packageValue;
            out.sign = pay.sign;
            return api.sendReq(out);
        }

        @Override
        public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
            return api.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                @Override
                public void onReq(final com.tencent.mm.opensdk.modelbase.BaseReq req) {
                    handler.onReq(new BaseReq() {
                        @Override
                        public int getType() {
                            return req.getType();
                        }
                    });
                }

                @Override
                public void onResp(final com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                    BaseResp old = new BaseResp() {
                        @Override
                        public int getType() {
                            return resp.getType();
                        }
                    };
                    old.errCode = resp.errCode;
                    old.errStr = resp.errStr;
                    handler.onResp(old);
                }
            });
        }
    }
}
