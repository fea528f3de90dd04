/*
 * Throttles repeated clicks by keeping, in shared static state, the view id and time of the last
 * accepted click.
 */
package com.eldevio.common.utils;

/**
 * 防止快速重复点击
 */
public class ClickUtils {
    /**
     * 默认间隔（毫秒）
     */
    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId = -1;

    /**
     * 与上一次点击（任意控件）间隔过短
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DEFAULT_INTERVAL);
    }

    /**
     * 同一控件与上一次点击间隔过短
     */
    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, DEFAULT_INTERVAL);
    }

    /**
     * 同一控件在 interval 毫秒内再次点击
     */
    public static synchronized boolean isFastDoubleClick(int viewId, long interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // With 500 ms, same-id clicks at 1000 and 1300 give true. The stored time stays 1000, so a
        // click at 1600 gives false. A different id always passes.
        if (lastViewId == viewId && lastClickTime > 0 && timeD >= 0 && timeD < interval) {
            return true;
        }
        lastClickTime = time;
        lastViewId = viewId;
        return false;
    }
}
