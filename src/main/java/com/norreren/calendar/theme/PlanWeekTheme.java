/*
 * Fixed week-header style for the plan calendar: an opaque white background, grey weekday text,
 * and a text size of 12 in sp.
 */
package com.norreren.calendar.theme;

/**
 * 计划日历的星期标题样式
 */
public class PlanWeekTheme implements IWeekTheme {
    @Override
    public int colorWeekView() {
        return 0xFFFFFFFF;
    }

    @Override
    public int colorWeekday() {
        return 0xFF666666;
    }

    @Override
    public int sizeText() {
        return 12;
    }
}
