/*
 * Request to send an SMS code: a phone number plus codeType.
 */
package patriarch.model;

/**
 * 发送短信验证码
 */
public class SendMessageBean {

    private String phone;
    private int codeType;

    public SendMessageBean(String phone, int type) {
        this.phone = phone;
        this.codeType = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * getType and setType read and write the field codeType. The names differ, so anything that
     * reads fields directly sees codeType.
     */
    public int getType() {
        return codeType;
    }

    public void setType(int type) {
        this.codeType = type;
    }
}
