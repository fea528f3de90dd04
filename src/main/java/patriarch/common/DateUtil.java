/*
 * Static date helpers built on Calendar, with a new SimpleDateFormat in the default locale for
 * each call. They cover parsing and formatting by pattern, reading fields, month arithmetic,
 * weekday names and relative chat timestamps. Formatting goes through dateToString, which maps a
 * null Date to null.
 */
package patriarch.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * Milliseconds in 24 hours, used as a fixed day length by dayDiff and getNewChatTime.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Sunday is 1 there.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 服务器与本地常见的日期格式，getConversionTime 依次尝试 */
    private static final String[] PARSE_FORMATS = {
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
            "yyyy年MM月dd日 HH:mm:ss", "yyyy年MM月dd日", "yyyy年MM月", "yyyy-MM"};

    /** 字符串转日期，解析失败返回null */
    public static Date stringtoDate(String dateStr, String format) {
        if (dateStr == null) {
            return null;
        }
        // Parsing is lenient by default, so out-of-range fields roll over instead of failing
        // (2023-13-01 becomes 2024-01-01), and any text after a match is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 日期转字符串 */
    public static String dateToString(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** 当前时间按格式输出 */
    public static String getCurrDate(String format) {
        return dateToString(new Date(), format);
    }

    /** 毫秒时间按格式输出 */
    public static String getTime(long time, String format) {
        return dateToString(new Date(time), format);
    }

    /** 把服务器返回的日期字符串（可带T）转换成指定格式，无法解析时原样返回 */
    public static String getConversionTime(String dateStr, String format) {
        if (dateStr == null || dateStr.length() == 0) {
            return "";
        }
        // Every T becomes a space, so 2024-05-01T08:30:00 can match yyyy-MM-dd HH:mm:ss.
        String str = dateStr.replace("T", " ");
        // Order matters: parse accepts a match at the start of the string and ignores the rest, so
        // longer patterns come first. If yyyy-MM-dd came first, the input above would lose its
        // time.
        for (String f : PARSE_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.getDefault());
            // Strict mode makes impossible values such as 2024-02-30 fail, so the loop moves on to
            // the next pattern.
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(str);
                return dateToString(date, format);
            } catch (ParseException ignored) {
            }
        }
        // Unparseable input comes back as given, with any T still in it.
        return dateStr;
    }

    /** 相差天数：date2 - date1 */
    public static long dayDiff(Date date1, Date date2) {
        // Integer division truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
        return (date2.getTime() - date1.getTime()) / ONE_DAY;
    }

    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /** 月份，1-12 */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static int getToYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前月份，1-12 */
    public static int getToMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 某年某月(1-12)的天数 */
    public static int getDaysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() leaves day 1 and no time, so the maximum comes from that month alone: (2024, 2)
        // gives 29 and (2023, 2) gives 28.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 本月第一天 */
    public static String getFirstDayOfMonth(String format) {
        return getFirstDayOfMonth(new Date(), format);
    }

    /** 日期所在月的第一天 */
    public static String getFirstDayOfMonth(Date date, String format) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Only the day changes. The time of day from date is kept and appears if format includes
        // it.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return dateToString(c.getTime(), format);
    }

    /** 日期所在月的最后一天 */
    public static String getLastDayOfMonth(Date date, String format) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateToString(c.getTime(), format);
    }

    /** 上一个月，格式 yyyy年MM月 */
    public static String getLastMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Only year and month are printed, so the day of date never matters: 2024-01-15 gives
        // 2023年12月.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return dateToString(c.getTime(), "yyyy年MM月");
    }

    /** 下一个月，格式 yyyy年MM月 */
    public static String getNextMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return dateToString(c.getTime(), "yyyy年MM月");
    }

    /** 日期加减月数 */
    public static Date nextMonth(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add clamps the day to the target month's length: 2024-01-31 plus 1 month gives
        // 2024-02-29. Negative values go back.
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /** 今天是星期几，format 为当前日期的格式 */
    public static String getWeek(String format) {
        // Formats now and parses it back, so the weekday comes only from the fields the pattern
        // keeps. A failed parse falls back to now.
        Date date = stringtoDate(getCurrDate(format), format);
        return getWeek(date == null ? new Date() : date);
    }

    /** 星期几 */
    public static String getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 聊天时间：今天 HH:mm，昨天 昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm */
    public static String getNewChatTime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(timeMillis);
        Calendar todayStart = Calendar.getInstance();
        // Midnight today in local time. The branches below test against it from newest to oldest.
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long start = todayStart.getTimeInMillis();
        // Times at or after midnight, including future ones, show only HH:mm.
        if (timeMillis >= start) {
            return getTime(timeMillis, "HH:mm");
        } else if (timeMillis >= start - ONE_DAY) {
            return "昨天 " + getTime(timeMillis, "HH:mm");
        } else if (msg.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return getTime(timeMillis, "MM-dd HH:mm");
        }
        return getTime(timeMillis, "yyyy-MM-dd HH:mm");
    }
}
