/*
 * Checks whether a service is among those the activity manager reports as running, matching by
 * class name.
 */
package com.eldevio.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务是否在运行
 */
public class ServiceRunningUtil {

    /**
     * @param serviceName 服务类名（简单类名或完整类名）
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            // Matches the full name or a suffix after a dot: "PushService" matches
            // "com.a.PushService" but not "com.a.MyPushService".
            if (className.equals(serviceName) || className.endsWith("." + serviceName)) {
                return true;
            }
        }
        return false;
    }
}
