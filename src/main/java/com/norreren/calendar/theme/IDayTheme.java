package com.norreren.calendar.theme;

/**
 * 月视图日期的样式：颜色为 ARGB，大小为像素
 */
public interface IDayTheme {
    /**
     * 分隔线颜色
     */
    int colorLine();

    /**
     * 今天、选中日期的文字颜色
     */
    int colorToday();

    /**
     * 普通日期的文字颜色
     */
    int colorWeekday();

    /**
     * 备忘文字颜色
     */
    int colorDesc();

    /**
     * 日期文字大小
     */
    int sizeDay();

    /**
     * 备忘文字大小
     */
    int sizeDesc();
}
