/*
 * Mutable bean pairing an old token with a platId, each exposed through a plain getter and setter,
 * with no validation or defaults.
 */
package com.melvelor.http.token;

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
