package com.xiaomi.mimc.data;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.data.LaunchedResponse: the answer type of
 * MIMCRtsCallHandler.onLaunched (the app answers null; calls are not placed here).
 */
public class LaunchedResponse {
}
