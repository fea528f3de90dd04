/*
 * Request body for account and password login: the app and device identity (app id, device id and
 * name, OS name, version name, ip) plus userName and password. Every field has a getter and setter
 * and starts as null. VerCodeLoginModel extends this class to reuse the device fields.
 */
package patriarch.model;

/**
 * 账号密码登录
 */
public class ValidLoginModel {

    private String appId;
    private String deviceId;
    private String deviceName;
    private String osName;
    private String versionName;
    private String userName;
    private String password;
    /**
     * ip is an ordinary string field; nothing in this class fills it automatically.
     */
    private String ip;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
