package com.xiaomi.mimc.data;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.data.RtsDataType: a parameter type of
 * MIMCRtsCallHandler.onData (no audio/video call data flows here).
 */
public enum RtsDataType {
}
