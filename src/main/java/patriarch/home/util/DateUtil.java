/*
 * Day spans in milliseconds: 24 × 3600 × 1000 = 86400000, and twice that for two days.
 */
package patriarch.home.util;

public class DateUtil {
    // 一天的毫秒数
    public static long ONE_DAY_TIME = 86400000;
    // 两天的毫秒数
    public static long TWO_DAY_TIME = 172800000;
}
