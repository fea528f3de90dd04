/*
 * Fixed month-view day style for the plan calendar. Every color is an opaque ARGB constant, with a
 * top byte of 0xFF. The two text sizes are pixel values: 40 for the day number and 24 for the memo
 * text below it.
 */
package com.norreren.calendar.theme;

/**
 * 计划日历的日期样式
 */
public class PlanDayTheme implements IDayTheme {
    @Override
    public int colorLine() {
        return 0xFFEEEEEE;
    }

    @Override
    public int colorToday() {
        return 0xFF8BC126;
    }

    @Override
    public int colorWeekday() {
        return 0xFF333333;
    }

    @Override
    public int colorDesc() {
        return 0xFF999999;
    }

    @Override
    public int sizeDay() {
        return 40;
    }

    @Override
    public int sizeDesc() {
        return 24;
    }
}
