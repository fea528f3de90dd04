/*
 * Formats a number of seconds as clock text.
 */
package patriarch.common;

/**
 * 时间显示工具
 */
public class TimeUtil {

    /** 秒数转 mm:ss，超过一小时为 HH:mm:ss */
    public static String secToTime(int time) {
        // Zero and negative times both show as 00:00.
        if (time <= 0) {
            return "00:00";
        }
        int minute = time / 60;
        int second = time % 60;
        if (minute < 60) {
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        // Example: 3725 s gives 62 minutes, which becomes 1 hour 2 minutes and 5 seconds, shown as
        // 01:02:05.
        int hour = minute / 60;
        minute = minute % 60;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int i) {
        // Pads 0 to 9 to two digits.
        return i >= 0 && i < 10 ? "0" + i : String.valueOf(i);
    }
}
