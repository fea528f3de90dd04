package com.eldevio.common;

import android.app.Application;

/**
 * 组件初始化：应用启动时由 Application 逐个创建并调用 init
 */
public interface IComponentApplication {
    void init(Application application);
}
