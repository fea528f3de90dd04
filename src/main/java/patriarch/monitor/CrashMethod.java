package patriarch.monitor;

import android.text.TextUtils;

/**
 * Endpoint that uploadException posts every report to. When the system property platform.url is
 * set, it points there instead.
 */
public class CrashMethod {
    public static String addException() {
        if (!TextUtils.isEmpty(System.getProperty("platform.url"))) return System.getProperty("platform.url") + "/javaApi/monitor/addMonitorCount";
        return "https://webhook.service.example:9155/javaApi/monitor/addMonitorCount";
    }
}
