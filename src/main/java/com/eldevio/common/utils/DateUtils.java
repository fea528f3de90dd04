/*
 * Formats and parses dates with SimpleDateFormat in the default locale, building a new formatter
 * on each call. The private parse tries a fixed list of server patterns in turn and backs the
 * conversion, day-difference and year-difference helpers. When nothing matches, those helpers fall
 * back to the original text (or ""), or to 0.
 */
package com.eldevio.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 服务端日期可能的格式
     */
    private static final String[] PATTERNS = new String[]{
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    /**
     * 当前时间按格式输出
     */
    public static String getCurrDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return getCurrDate("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 字符串转日期，解析失败返回 null
     */
    public static Date stringtoDate(String dateStr, String format) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串转日期，同 {@link #stringtoDate(String, String)}
     */
    public static Date stringToDate(String dateStr, String format) {
        return stringtoDate(dateStr, format);
    }

    /**
     * 日期转字符串，日期为空返回 ""
     */
    public static String dateToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 服务端日期字符串转成指定格式；无法识别时原样返回
     */
    public static String getConversionTime(String dateStr, String format) {
        Date date = parse(dateStr);
        if (date == null) {
            return dateStr == null ? "" : dateStr;
        }
        return dateToString(date, format);
    }

    /**
     * 当前时间与给定日期相差的天数（当前时间在后为正）；日期无法识别时为 0
     */
    public static long dayDiffCurrMills(String dateStr) {
        Date date = parse(dateStr);
        if (date == null) {
            return 0;
        }
        // Integer division truncates toward zero, so a date 36 hours ago gives 1 and one 20 hours
        // ago gives 0. A future date gives a negative count.
        return (System.currentTimeMillis() - date.getTime()) / (24L * 60 * 60 * 1000);
    }

    /**
     * 两个日期（yyyy-MM-dd）相差的年数：end 的年份减 start 的年份
     */
    public static int yearDiff(String start, String end) {
        Date startDate = parse(start);
        Date endDate = parse(end);
        if (startDate == null || endDate == null) {
            return 0;
        }
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        // Only the year fields are compared, so 2019-12-31 to 2020-01-01 gives 1 although the
        // dates are one day apart.
        return endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);
    }

    /**
     * 日期的月份（1-12）
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months count from 0, hence the +1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 秒数转时长：mm:ss，满一小时为 HH:mm:ss
     */
    public static String cal(int second) {
        // Example: 3725 gives h 1, m 2, s 5, so "01:02:05", while 125 gives "02:05".
        int h = second / 3600;
        int m = (second % 3600) / 60;
        int s = second % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    private static Date parse(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        // Patterns are tried in array order, and SimpleDateFormat.parse accepts a matching prefix
        // and ignores trailing text. Longer patterns must therefore stay ahead of shorter ones:
        // with "yyyy-MM-dd" first, "2020-01-02 10:30" would lose its time.
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over.
                format.setLenient(false);
                return format.parse(dateStr);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
