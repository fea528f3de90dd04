/*
 * Adds phone and code to the inherited login fields. The inherited userName and password stay null
 * unless set.
 */
package patriarch.model;

/**
 * 验证码登录：设备信息同账号密码登录，以手机号和验证码代替账号和密码
 */
public class VerCodeLoginModel extends ValidLoginModel {

    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
