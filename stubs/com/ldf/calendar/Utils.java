// Stand-in for com.ldf.calendar.Utils (a modified SuperCalendar; no registry serves it): the shared day marks
// (date "y-m-d" -> mark value) and, in this modified copy, the shared day progress (date -> percent), plus the
// month arithmetic the calendar views use.
package com.ldf.calendar;

import com.ldf.calendar.model.CalendarDate;

import java.util.HashMap;

public final class Utils {

    private static HashMap<String, String> markData = new HashMap<>();
    private static HashMap<String, Float> markProgress = new HashMap<>();

    private Utils() {
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data == null ? new HashMap<String, String>() : data;
    }

    public static HashMap<String, Float> loadMarkProgress() {
        return markProgress;
    }

    public static void setMarkProgress(HashMap<String, Float> progress) {
        markProgress = progress == null ? new HashMap<String, Float>() : progress;
    }

    /** Days in the month (month 1..12). */
    public static int getMonthDays(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Column of the month's first day: 0..6, weeks starting on Sunday (or Monday when mondayFirst). */
    public static int getFirstDayWeekPosition(int year, int month, boolean mondayFirst) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int dayOfWeek = c.get(java.util.Calendar.DAY_OF_WEEK) - 1; // Sunday = 0
        return mondayFirst ? (dayOfWeek + 6) % 7 : dayOfWeek;
    }

    /** The first day of the month that lies offset months from date. */
    public static CalendarDate monthOffset(CalendarDate date, int offset) {
        int months = date.getYear() * 12 + (date.getMonth() - 1) + offset;
        return new CalendarDate(months / 12, months % 12 + 1, 1);
    }
}
