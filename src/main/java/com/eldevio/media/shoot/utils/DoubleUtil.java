package com.eldevio.media.shoot.utils;

import java.math.BigDecimal;

/**
 * 数值显示
 */
public class DoubleUtil {

    /**
     * A size as text with at most two decimals and no trailing zeros, e.g. 2.0 gives "2",
     * 1.5 gives "1.5", 0.125 gives "0.13".
     */
    public static String getFileSize(double size) {
        BigDecimal value = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return value.toPlainString();
    }
}
