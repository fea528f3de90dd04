package com.xiaomi.mimc;

import com.xiaomi.mimc.data.LaunchedResponse;
import com.xiaomi.mimc.data.RtsChannelType;
import com.xiaomi.mimc.data.RtsDataType;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCRtsCallHandler: the audio/video call
 * callbacks the app registers (no calls are placed here).
 */
public interface MIMCRtsCallHandler {
    LaunchedResponse onLaunched(String fromAccount, String fromResource, long callId, byte[] context);

    void onAnswered(long callId, boolean accepted, String context);

    void onData(long callId, String fromAccount, String resource, byte[] data, RtsDataType dataType,
                RtsChannelType channelType);

    void onSendDataSuccess(long callId, int channelId, Object context);

    void onSendDataFailure(long callId, int channelId, Object context);

    void onClosed(long callId, String context);
}
