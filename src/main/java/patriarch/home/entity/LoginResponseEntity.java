/*
 * Read-only login result: a numeric status code, a message and the logged-in user's model in data.
 * Only getters exist.
 */
package patriarch.home.entity;

import patriarch.model.UserLoginModel;

/**
 * 登录返回 (javaApi/login/smsLogin, javaApi/login/validLogin): code, message, data.
 */
public class LoginResponseEntity {

    private int code;
    private String message;
    private UserLoginModel data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserLoginModel getData() {
        return data;
    }
}
