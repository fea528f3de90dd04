/*
 * Carries a user id, GrowingNo and password as a serializable bean with a fixed serialVersionUID.
 * Each field is only stored and returned, and no encoding is applied here.
 */
package patriarch.model;

import java.io.Serializable;

public class RelationResultModel implements Serializable {

	private static final long serialVersionUID = 5674965972037821149L;
	private String UserId;
	private String GrowingNo;
	private String Password;

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setGrowingNo(String growingNo) {
		GrowingNo = growingNo;
	}

	public String getGrowingNo() {
		return GrowingNo;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getPassword() {
		return Password;
	}

}
