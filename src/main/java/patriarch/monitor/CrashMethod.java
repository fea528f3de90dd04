package patriarch.monitor;

/**
 * Endpoint that uploadException posts every report to.
 */
public class CrashMethod {
    public static String addException() {
        return "https://webhook.service.example:9155/javaApi/monitor/addMonitorCount";
    }
}
