/*
 * Holds the logged-in user: token, user and child identity, class, a detail URL and two int
 * settings. Most fields have getters and setters, but loginStatus, showObsRecord and unLockTime
 * are read-only. Code that updates a stored user in place can therefore change names, photos and
 * ids but not these three. Values start as null or 0.
 */
package patriarch.model;

/**
 * 登录用户信息
 */
public class UserLoginModel {

    private int loginStatus;
    /**
     * token has a setter, so a new value can be written into an existing object without rebuilding
     * the rest.
     */
    private String token;
    private String userId;
    private String userName;
    private String userPhoto;
    private String phone;
    private String studentId;
    private String studentName;
    private String className;
    private String actDetailUrl;
    /**
     * An int flag that is 0 when absent; this class gives no meaning to other values.
     */
    private int showObsRecord;
    /**
     * An int with no unit stated in this class; 0 when absent.
     */
    private int unLockTime;

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getActDetailUrl() {
        return actDetailUrl;
    }

    public void setActDetailUrl(String actDetailUrl) {
        this.actDetailUrl = actDetailUrl;
    }

    public int getShowObsRecord() {
        return showObsRecord;
    }

    public int getUnLockTime() {
        return unLockTime;
    }

}
