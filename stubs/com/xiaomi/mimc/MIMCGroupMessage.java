package com.xiaomi.mimc;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.mimc.MIMCGroupMessage: one message to a group, as
 * MIMCUser sends and delivers it.
 */
public class MIMCGroupMessage {

    private final String fromAccount;
    private final byte[] payload;
    private final String bizType;

    MIMCGroupMessage(String fromAccount, byte[] payload, String bizType) {
        this.fromAccount = fromAccount;
        this.payload = payload;
        this.bizType = bizType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getBizType() {
        return bizType;
    }
}
