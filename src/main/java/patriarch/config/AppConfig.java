package patriarch.config;

/**
 * 应用在平台上的标识
 * <p>
 * The real ids are issued by the platform and are not part of this source; these are neutral
 * placeholders (the platform stand-in accepts any id).
 */
public class AppConfig {

    /** 应用id */
    public static final String AppID = "AppID";

    /** 旧版应用id */
    public static final String Old_AppID = "Old_AppID";
}
