/*
 * Carries a single flag telling receivers whether to go to the login page.
 */
package com.eldevio.common.model;

/**
 * 类描述：跳转到登录页面的信号
 */
public class SkipLoginPageMsg {

    public boolean isSkip = true;

    public SkipLoginPageMsg(boolean isSkip) {
        this.isSkip = isSkip;
    }
}
