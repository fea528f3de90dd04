/*
 * Tracks live activities. Once LIFECYCLE_CALLBACKS is registered with the application, each
 * created activity is added to a shared list and each destroyed one is removed, and getActivity
 * searches that list. Activities created before registration are never recorded.
 */
package com.eldevio.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存在的界面（应用启动时由 BaseApp 登记生命周期回调）
 */
public class ActivityCollector {

    /**
     * Kept in creation order, so getActivity finds the oldest matching instance first.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * 界面创建时登记、销毁时移除
     */
    public static final Application.ActivityLifecycleCallbacks LIFECYCLE_CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    /**
     * 找到该类型的、未在关闭中的界面；没有时返回 null
     */
    public static Activity getActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // The class must match exactly, so a subclass of cls is not found. An instance that is
            // already finishing is skipped, so callers never get one that is being closed.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
