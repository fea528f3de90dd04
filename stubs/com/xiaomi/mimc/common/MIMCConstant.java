package com.xiaomi.mimc.common;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.common.MIMCConstant: the online states
 * com.xiaomi.mimc.MIMCUser reports.
 */
public class MIMCConstant {

    public enum OnlineStatus {
        ONLINE, OFFLINE
    }
}
