package patriarch.config;

/**
 * 应用在平台上的标识
 * <p>
 * These are placeholders; the real ids are issued by the platform.
 */
public class AppConfig {

    /** 应用id */
    public static final String AppID = "AppID";

    /** 旧版应用id */
    public static final String Old_AppID = "Old_AppID";
}
