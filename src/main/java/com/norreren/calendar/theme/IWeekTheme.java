package com.norreren.calendar.theme;

/**
 * 星期标题行的样式
 */
public interface IWeekTheme {
    /**
     * 背景颜色
     */
    int colorWeekView();

    /**
     * 星期文字颜色
     */
    int colorWeekday();

    /**
     * 星期文字大小（sp）
     */
    int sizeText();
}
