/*
 * A plain data holder that pairs the old token with a platform ID as the payload for refreshing a
 * token.
 */
package com.eldevio.common.model;

/**
 * 类描述：刷新token所需的数据格式
 */
public class RefreshTokenModel {
    private String oldToken;
    private String platId;

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }
}
