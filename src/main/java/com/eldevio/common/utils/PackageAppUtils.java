/*
 * Answers questions about other installed apps through PackageManager and ActivityManager: whether
 * a package is installed, which launcher activity starts it, a Context for it, and whether it is
 * in the foreground, in the background or not running. openPackage combines getPackageContext and
 * getAppOpenIntentByPackageName and launches only when both succeed. The singleton keeps only the
 * application context.
 */
package com.eldevio.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class PackageAppUtils {

    private static PackageAppUtils instance;
    private Context context;

    /**
     * The first call builds the instance; later calls return it and ignore the context argument.
     */
    public static PackageAppUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageAppUtils.class) {
                instance = new PackageAppUtils(context);
            }
        }
        return instance;
    }

    private PackageAppUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 安装判断
     *
     * @param packageName
     * @return
     */
    public boolean checkPackInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 获取打开app的intent
     *
     * @param packageName
     * @return
     */
    public Intent getAppOpenIntentByPackageName(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent mainAppIntent = new Intent(Intent.ACTION_MAIN);
        mainAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        String className = null;
        List<ResolveInfo> existingMainActivities = packageManager.queryIntentActivities(
                mainAppIntent, 0x00000001); //PackageManager.GET_ACTIVITIES
        for (int i = 0; i < existingMainActivities.size(); i++) {
            final ResolveInfo info = existingMainActivities.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                className = info.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(className)) {
            return null;
        } else {
            mainAppIntent.setComponent(new ComponentName(packageName, className));
        }
        return mainAppIntent;
    }

    /**
     * 获取上下文ctx
     *
     * @param packageName
     * @return
     */
    public Context getPackageContext(String packageName) {

        Context pkgContext = null;
        if (context.getPackageName().equals(packageName)) {
            pkgContext = context;
        } else {
            // Create a context for the package
            try {
                pkgContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY
                                | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }

    /**
     * 打开app
     *
     * @param packageName
     * @return
     */
    public boolean openPackage(String packageName) {
        Context pkgContext = getPackageContext(packageName);
        Intent intent = getAppOpenIntentByPackageName(packageName);
        boolean ret = false;
        if (pkgContext != null && intent != null) {
            pkgContext.startActivity(intent);
            ret = true;
        }
        return ret;
    }

    /**
     * 获取app的状态
     *
     * @param context
     * @param packageName
     * @return 1前台，2后台，3未运行
     */
    public static int getAppStatus(Context context, String packageName) {
        // Returns 1 foreground, 2 background, 3 not running. Only the 20 most recent tasks are
        // examined, and an empty list is reported as not running.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取到任务栈列表,最近开启的最先返回
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(20);
        if (runningTasks == null || runningTasks.isEmpty()) {
            return 3;
        }
        //获取处于栈顶的任务的包名
        String topActivity = runningTasks.get(0).topActivity.getPackageName();
        //判断处于栈顶的任务 是否属于自己的包名任务  如果是 则证明 app在前台并且开启
        if (topActivity.equals(packageName)) {
            return 1;
        } else {
            // The loop checks index 0 again, and a package on top of any other listed task counts
            // as background. With task tops com.a then com.b, asking for com.b fails the index-0
            // test and returns 2 from the loop.
            for (ActivityManager.RunningTaskInfo appProcess : runningTasks) {
                if (appProcess.topActivity.getPackageName().equals(packageName)) {
                    return 2;
                }
            }
            // A package that is running but is not the top of any examined task is also reported
            // as 3.
            return 3;
        }
    }
}
