/*
 * Static helpers that report the app's label and version from PackageManager, the platform name
 * and release, and whether a given activity class appears among running tasks. Failed package
 * lookups yield an empty string or 0 instead of an exception.
 */
package patriarch.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * 应用信息工具类
 */
public class AppUtils {

    /** 应用名称 */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shared by the version getters, which turn a null result into an empty string or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 版本名称 */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 版本号 */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 版本号(包信息) */
    public static int getPackageVersionCode(Context context) {
        return getVersionCode(context);
    }

    /** 系统名称 */
    public static String getPhoneSystemName() {
        return "Android";
    }

    /** 系统版本 */
    public static String getPhoneSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 应用运行状态
     *
     * @return 1：界面在栈顶；2：界面在后台的任务栈里；3：界面未运行
     */
    public static int getAppStatus(Context context, Class<?> cls) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Inspects at most 20 tasks. The list comes back most recent first, so entry 0 is the
        // foreground task.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        if (list == null || list.isEmpty()) {
            return 3;
        }
        String name = cls.getName();
        // Result 1 needs the class at the top of the foreground task. The loop then matches the
        // top or base of any task, including entry 0 when the class is only its base activity,
        // giving 2.
        if (list.get(0).topActivity != null && name.equals(list.get(0).topActivity.getClassName())) {
            return 1;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if ((info.topActivity != null && name.equals(info.topActivity.getClassName()))
                    || (info.baseActivity != null && name.equals(info.baseActivity.getClassName()))) {
                return 2;
            }
        }
        return 3;
    }
}
