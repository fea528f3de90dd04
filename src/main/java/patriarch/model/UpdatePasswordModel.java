/*
 * Carries a user id with old and new password strings as a plain request object. Nothing here
 * compares, checks or encodes the two passwords.
 */
package patriarch.model;

public class UpdatePasswordModel {

	private String UserId;
	private String OldPassword;// 旧密码
	private String NewPassword;// 新密码
	

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setOldPassword(String oldPassword) {
		OldPassword = oldPassword;
	}

	public String getOldPassword() {
		return OldPassword;
	}

	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}

	public String getNewPassword() {
		return NewPassword;
	}

}
