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
     * The default handler that init found in place, unless it was this one; each crash is handed
     * on to it after it is stored here.
     */
    private Thread.UncaughtExceptionHandler previous;

    private final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try {
                handleFileException(e);
            } finally {
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        }
    };

    /**
     * Logs and stores each crash here, then hands the throwable on to the earlier default handler.
     * A second call keeps that handler rather than chaining to this one.
     */
    public void init() {
        //全局异常捕获
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != handler) {
            previous = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);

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
