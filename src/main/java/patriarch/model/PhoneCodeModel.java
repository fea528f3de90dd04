/*
 * Carries a verification code and its numeric send status through plain accessors.
 */
package patriarch.model;

/**
 * 获取验证码成功
 * 
 * 
 */
public class PhoneCodeModel {

	private String CodeId;// 验证码
	/**
	 * Holds 0, the success code, until a status is set.
	 */
	private int SendStatus;// 发送状态 0发送成功 2发送失败 3一个手机号一天只能发送五次验证码，已超过5次 5手机号非法
	

	public void setCodeId(String codeId) {
		CodeId = codeId;
	}

	public String getCodeId() {
		return CodeId;
	}

	public void setSendStatus(int sendStatus) {
		SendStatus = sendStatus;
	}

	public int getSendStatus() {
		return SendStatus;
	}
}
