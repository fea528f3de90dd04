package patriarch.monitor;

import com.eldevio.common.utils.ZLog;

import patriarch.monitor.data.CrashExceptionManager;

/**
 * Installs a process-wide crash hook that writes each uncaught throwable into the local crash
 * table for later upload.
 */
public class CrashManager {

    private static volatile CrashManager mInstance;


    private CrashManager() {

    }

    public static CrashManager getInstance() {
        if (mInstance == null) {
            synchronized (CrashManager.class) {
                if (mInstance == null) {
                    mInstance = new CrashManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces any earlier default handler and does not hand the throwable on to it, so a crash is
     * only logged and stored here.
     */
    public void init() {
        //全局异常捕获
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handleFileException(e);
            }
        });

    }

    /**
     * Records only the top-level frames, one per line; causes are not walked. A null message is
     * stored as null.
     */
    private void handleFileException(Throwable e) {
        StringBuilder stackString = new StringBuilder();

        //调用堆栈
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            stackString.append(stackTraceElement.toString()).append("\n");
        }
        ZLog.d("全局捕获到异常信息 " + e.getMessage());
        ZLog.d("出错堆栈 " + stackString.toString());
        CrashExceptionManager.getInstance().insert(e.getMessage(), stackString.toString());
    }


}
