/*
 * Sets up crash reporting through the CrashReport library, and only when SoftMethod.isRelease is
 * true. initSDK builds a UserStrategy from the stored device id, Build.MODEL, the brand-based
 * channel and the app version name. It attaches user, device, school and class details as
 * key-value user data, then starts reporting with the app id and that strategy. The singleton is
 * created lazily with double-checked locking on a volatile field, and getChannel rewrites the
 * shared channel field on every call.
 */
package patriarch.home.util;

import android.content.Context;
import android.os.Build;

import com.melvelor.data.mmkv.LocalStorage;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.PackageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import patriarch.common.GlobalVariable;
import patriarch.common.PhoneInformationUtils;

public class BuglyManager {
    /**
     * bugly后台的appid
     */
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    /**
     * 渠道
     */
    public String channel = "";
    /**
     * 防并发
     */
    private static volatile BuglyManager instance;

    public BuglyManager() {

    }

    /**
     * 单例
     *
     * @return BuglyManager
     */
    public static BuglyManager getInstance() {
        // The first check avoids taking the lock after creation; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (BuglyManager.class) {
                if (instance == null) {
                    instance = new BuglyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 渠道
     *
     * @return 手机品牌
     */
    public String getChannel() {
        // 手机品牌、厂商代码，获取代码-->  Build.BRAND
        try {
            // The channel is the device brand string as reported by the system, e.g. the same
            // value MarketUtils maps to a store; the field keeps the last value read.
            channel = Build.BRAND;
        } catch (Exception e) {
            channel = "other";
        }

        return channel;
    }

    /**
     * 初始化上传崩溃日志
     */
    public void initSDK(Context context) {
        // In non-release builds nothing is registered, so no crash data or user data leaves the
        // device.
        if (!SoftMethod.isRelease) return;
        //设备型号要用android.os.Build.MODEL获取，直接写死设备型号会抓取不到
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setDeviceID(LocalStorage.getDeviceId());//手机标识码
        userStrategy.setDeviceModel(Build.MODEL);
        userStrategy.setAppChannel(BuglyManager.getInstance().getChannel());//设置渠道
        userStrategy.setAppVersion(PackageUtils.getAppVersionName(context));      //App的版本
        //用户数据
        CrashReport.putUserData(context, "UserName", GlobalVariable.getGlobalVariable().getCurrentUserName());
        CrashReport.putUserData(context, "UserPhone", GlobalVariable.getGlobalVariable().getCurrentPhone());
        CrashReport.putUserData(context, "AndroidVersion", PhoneInformationUtils.getInstance().phoneAndroidCode());

        CrashReport.putUserData(context, "AndroidDeviceBrand", PhoneInformationUtils.getInstance().getDeviceBrand());
        CrashReport.putUserData(context, "AndroidDeviceProduct", PhoneInformationUtils.getInstance().getPhoneProduct());

        CrashReport.putUserData(context, "AndroidDeviceModel", PhoneInformationUtils.getInstance().getPhoneModel(context));
        CrashReport.putUserData(context, "Server", SoftMethod.isRelease ? "正式服" : "测试服");
        CrashReport.putUserData(context, "SchoolName", GlobalVariable.getGlobalVariable().getCurrentSchoolId());
        CrashReport.putUserData(context, "ClassName", GlobalVariable.getGlobalVariable().getCurrentClassName());

        // 是否开启debug模式，true表示开启，false表示关闭
        CrashReport.initCrashReport(context, BuglyManager.BUGLY_APPID, true, userStrategy);
    }
}
