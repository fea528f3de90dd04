/*
 * Request carrying a phone number and a code type, both fixed by the constructor; there are no
 * getters.
 */
package patriarch.invite.bean;

/**
 * 发送注册验证码的请求 (javaApi/register/sendMessage)
 */
public class InviteMessage {

    private String phone;
    /**
     * 验证码类型，注册孩子时为 0
     */
    private int codeType;

    public InviteMessage(String phone, int codeType) {
        this.phone = phone;
        this.codeType = codeType;
    }
}
