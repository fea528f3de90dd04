package com.xiaomi.mimc;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCUnlimitedGroupHandler: the results of
 * joining and quitting large groups (ret 0 = done).
 */
public interface MIMCUnlimitedGroupHandler {
    void handleCreateUnlimitedGroup(long topicId, String topicName, boolean success, String errMsg, Object context);

    void handleJoinUnlimitedGroup(long topicId, int ret, String errMsg, Object context);

    void handleQuitUnlimitedGroup(long topicId, int ret, String errMsg, Object context);

    void handleDismissUnlimitedGroup(long topicId, int ret, String errMsg, Object context);
}
