/*
 * Shared ThreadPoolExecutor, created on first use, that callers reach through
 * getThreadPoolExecutor. The core size is the processor count plus one, and tasks wait in an
 * unbounded LinkedBlockingQueue. Idle threads, core threads included, end after 60 seconds.
 */
package patriarch.interflow.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 聊天模块共用的线程池 (voice playback, delayed refreshes).
 */
public class ThreadPool {

    private static ThreadPool mInstance;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    private ThreadPool() {
        int cpu = Runtime.getRuntime().availableProcessors();
        // For example, with 4 processors the core size is 5 and the maximum is 9.
        mThreadPoolExecutor = new ThreadPoolExecutor(cpu + 1, cpu * 2 + 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPool getInstance() {
        if (mInstance == null) {
            synchronized (ThreadPool.class) {
                if (mInstance == null) {
                    mInstance = new ThreadPool();
                }
            }
        }
        return mInstance;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }
}
