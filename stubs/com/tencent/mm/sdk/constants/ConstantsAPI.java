package com.tencent.mm.sdk.constants;

/**
 * Stands in for the old WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI: the command type
 * of a pay response, taken from the served WeChat open SDK.
 */
public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX;

    private ConstantsAPI() {
    }
}
