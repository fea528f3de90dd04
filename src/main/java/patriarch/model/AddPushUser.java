/*
 * Holds a user id and user type with a token id and device type; both int fields default to 0
 * until set.
 */
package patriarch.model;

public class AddPushUser {
    private String UserId;
    private int UserType;
    private String TokenId;
    private int DeviceType;

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserId() {
        return this.UserId;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public int getUserType() {
        return this.UserType;
    }

    public void setTokenId(String TokenId) {
        this.TokenId = TokenId;
    }

    public String getTokenId() {
        return this.TokenId;
    }

    public void setDeviceType(int DeviceType) {
        this.DeviceType = DeviceType;
    }

    public int getDeviceType() {
        return this.DeviceType;
    }
}
