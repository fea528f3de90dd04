/*
 * Keeps the Application passed to init in a static field so getContext can hand it out anywhere,
 * and registers ActivityCollector's lifecycle callbacks on it; getContext returns null until init
 * has run.
 */
package com.eldevio.common;

import android.app.Application;
import android.content.Context;

import com.eldevio.common.utils.ActivityCollector;

/**
 * 公共组件的初始化入口，保存应用的 Context
 */
public class BaseApp implements IComponentApplication {
    private static Application application;

    @Override
    public void init(Application application) {
        BaseApp.application = application;
        application.registerActivityLifecycleCallbacks(ActivityCollector.LIFECYCLE_CALLBACKS);
    }

    public static Context getContext() {
        return application;
    }
}
