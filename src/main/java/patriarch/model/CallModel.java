/*
 * Pairs a user id with an update name, both plain strings that start null and are set and read
 * through accessors.
 */
package patriarch.model;

public class CallModel {

	private String userId;
	private String updateName;

	public String getUpdateName() {
		return updateName;
	}

	public void setUpdateName(String updateName) {
		this.updateName = updateName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
