/*
 * Process-wide holder for the Application, created lazily with double-checked locking. init must
 * run before other code reads application or uses the Mmkv store, because init also starts MMKV.
 */
package com.melvelor.data;

import android.app.Application;

import com.melvelor.data.mmkv.Mmkv;

/**
 * Description: Data库模块公共管理类，组件化子模块的全局变量和全局方法管理
 */
public class DataLibrary {

    /**
     * 全局单例
     */
    private static volatile DataLibrary instance = null;
    public static DataLibrary getInstance(){
        //双重检查加锁，volatile 防止指令重排导致拿到未初始化完成的实例
        if (instance == null) {
            synchronized (DataLibrary.class) {
                if (instance == null) {
                    instance = new DataLibrary();
                }
            }
        }
        return instance;
    }


    public Application application = null; // 全局的Application ，用于获取全局的context

    public void init(Application application) {
        //给全局变量赋值，供其他方法使用
        this.application = application;
        Mmkv.getInstance().init(application);
    }
}
