/*
 * Reports device brand, model, product name and Android release, all read from the static Build
 * fields, through a lazily created shared instance.
 */
package patriarch.common;

import android.content.Context;
import android.os.Build;

/**
 * 手机设备信息
 */
public class PhoneInformationUtils {

    private static PhoneInformationUtils instance;

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized PhoneInformationUtils getInstance() {
        if (instance == null) {
            instance = new PhoneInformationUtils();
        }
        return instance;
    }

    /** 手机品牌 */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 手机型号 */
    public String getPhoneModel(Context context) {
        return Build.MODEL;
    }

    /** 产品名称 */
    public String getPhoneProduct() {
        return Build.PRODUCT;
    }

    /** Android系统版本 */
    public String phoneAndroidCode() {
        return Build.VERSION.RELEASE;
    }
}
