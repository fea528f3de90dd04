/*
 * Formats numbers as text with exactly two decimal places.
 */
package com.eldevio.common.utils;

import java.text.DecimalFormat;

/**
 * 字符串格式化
 */
public class StrUtils {

    /**
     * 保留两位小数，如 12.5 -> "12.50"
     */
    public static String decimalFormat2(double value) {
        // DecimalFormat rounds half-even, so 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(value);
    }
}
