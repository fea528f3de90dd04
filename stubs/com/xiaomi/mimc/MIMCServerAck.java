package com.xiaomi.mimc;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCServerAck: the acknowledgement of a sent
 * packet. desc is "MSG_CHECK_ACCEPT" when the message was accepted (what the app's chat screens
 * test for).
 */
public class MIMCServerAck {

    private final String packetId;
    private final String desc;

    MIMCServerAck(String packetId, String desc) {
        this.packetId = packetId;
        this.desc = desc;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getDesc() {
        return desc;
    }
}
