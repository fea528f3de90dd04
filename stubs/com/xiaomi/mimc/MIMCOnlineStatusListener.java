package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCOnlineStatusListener: told when a
 * MIMCUser goes online or offline.
 */
public interface MIMCOnlineStatusListener {
    void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc);
}
