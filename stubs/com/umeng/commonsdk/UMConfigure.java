package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stands in for Umeng's analytics configuration (com.umeng.umsdk:common), whose served bytecode fails
 * verification under the host here. No statistics are collected or sent.
 */
public final class UMConfigure {

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }
}
