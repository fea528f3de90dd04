/*
 * Carries one public flag; the constructor argument always replaces its default true.
 */
package com.melvelor.http.token;

public class TokenInvalidMsg {
    public boolean isInvalid = true;

    public TokenInvalidMsg(boolean invalid) {
        isInvalid = invalid;
    }
}
