/*
 * Carries one public token string; the constructor argument always replaces its empty default.
 */
package com.melvelor.http.token;

public class TokenRefreshMsg {
    public String token = "";

    public TokenRefreshMsg(String token) {
        this.token = token;
    }
}
