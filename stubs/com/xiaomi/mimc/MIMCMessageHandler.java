package com.xiaomi.mimc;

import java.util.List;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCMessageHandler: receives a MIMCUser's
 * incoming messages, the acknowledgements of what it sent, and the sends that did not go out.
 */
public interface MIMCMessageHandler {
    void handleMessage(List<MIMCMessage> packets);

    void handleGroupMessage(List<MIMCGroupMessage> packets);

    void handleUnlimitedGroupMessage(List<MIMCGroupMessage> packets);

    void handleServerAck(MIMCServerAck serverAck);

    void handleSendMessageTimeout(MIMCMessage message);

    void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage);

    void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage groupMessage);
}
