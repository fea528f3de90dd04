/*
 * Groups four strings for a device binding request: user id, device id, code id and code. All are
 * null until set.
 */
package patriarch.model;

public class BindDeviceModel {

	private String UserId;
	private String DeviceId;
	private String CodeId;
	private String Code;

	/**
	 * Explicit no-argument constructor that only calls Object's constructor, so every field is
	 * left null.
	 */
	public BindDeviceModel() {
		super();
	}

	public void setUserId(String value) {
		this.UserId = value;
	}

	public String getUserId() {
		return this.UserId;
	}

	public void setDeviceId(String value) {
		this.DeviceId = value;
	}

	public String getDeviceId() {
		return this.DeviceId;
	}

	public void setCodeId(String value) {
		this.CodeId = value;
	}

	public String getCodeId() {
		return this.CodeId;
	}

	public void setCode(String value) {
		this.Code = value;
	}

	public String getCode() {
		return this.Code;
	}

}
