/*
 * Builds URLs for the launch image, login, phone verification, password changes, device binding,
 * account merging and profile photos, and returns them as strings only. validLogin and smsLogin
 * use SoftMethod.getParentUrl(); the rest use getApiUrl() from GlobalVariable. Arguments are
 * encoded with Uri.encode into format templates, and methods without arguments return bare
 * endpoints.
 */
package patriarch.common.method;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

public class LaunchMethod {
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    public static String getLaunchImage(String appId) {
        // The query key is iAPPId while the parameter is appId; only the value comes from the
        // argument.
        String ACTION = getApiUrl() + "/api/Launch/GetLaunchImage?iAPPId=%s";
        return String.format(ACTION, Uri.encode(appId));
    }

    /**
     * 校验用户名密码是否正确
     * @return
     */
    public static String validLogin() {
        return SoftMethod.getParentUrl() + "javaApi/login/validLogin";
    }


    /**
     * 短信验证码登入
     *
     * @return
     */
    public static String smsLogin() {
        return SoftMethod.getParentUrl() + "javaApi/login/smsLogin";
    }


    public static String sendPhoneCode(String phone) {
        String ACTION = getApiUrl() + "/api/Launch/SendPhoneCode?phone=%s";
        return String.format(ACTION, Uri.encode(phone));
    }

    public static String isExistPhone(String phone) {
        String ACTION = getApiUrl() + "/api/Launch/IsExistPhone?phone=%s";
        return String.format(ACTION, Uri.encode(phone));
    }

    public static String sendVoicePhoneCode(String codeId) {
        String ACTION = getApiUrl() + "/api/Launch/SendVoicePhoneCode?codeId=%s";
        return String.format(ACTION, Uri.encode(codeId));
    }

    public static String bindUserPhone() {
        return getApiUrl() + "/api/Launch/BindUserPhone";
    }

    public static String validCode(String codeId, String code) {
        // Pairs a codeId with the code text, both encoded, so codeId "x" and code "1234" give
        // "?codeId=x&code=1234".
        String ACTION = getApiUrl() + "/api/Launch/ValidCode?codeId=%s&code=%s";
        return String.format(ACTION, Uri.encode(codeId), Uri.encode(code));
    }


    public static String updatePasswordDirectly(String phone, String password) {
        String ACTION = getApiUrl() + "/api/Launch/UpdatePasswordDirectly?phone=%s&password=%s";
        // The password is placed in the query string after encoding. Characters such as "+" or "&"
        // in it become "%2B" and "%26" instead of changing how the query is split.
        return String.format(ACTION, Uri.encode(phone), Uri.encode(password));
    }

    public static String bindDevice() {
        return getApiUrl() + "/api/Launch/BindDevice";
    }

    public static String updateUserPhoto(String userId, String fullPhoto) {
        String ACTION = getApiUrl() + "/api/Set/UpdateUserPhoto?userId=%s&fullPhoto=%s";
        // fullPhoto is encoded whole, so any "/" in a path becomes "%2F".
        return String.format(ACTION, Uri.encode(userId), Uri.encode(fullPhoto));
    }

    public static String combineUser(String phone, String userId) {
        String ACTION = getApiUrl() + "/api/Launch/CombineUser?phone=%s&userId=%s";
        return String.format(ACTION, Uri.encode(phone), Uri.encode(userId));
    }

    public static String updatePassword() {
        return getApiUrl() + "/api/Launch/UpdatePassword";
    }

    /**
     * 用于判断是否有微信给新生推荐的合照，true有，false无
     * @param studentId
     * @return
     */
    public static String postIsUpdateStudentPhoto(String studentId) {
        String ACTION = getApiUrl() + "/api/Launch/IsUpdateStudentPhoto?studentId=%s";
        return String.format(ACTION, Uri.encode(studentId));
    }


}
