/*
 * Formats a count for display: below 10000 it shows the whole number, otherwise the count in units
 * of 10000 with a "w" suffix and at most one decimal.
 */
package patriarch.article

import java.text.DecimalFormat

object NumberTransformUtils {
    /**
     * 不足1万显示原数字；
     * 1万及以上以w为单位，有小数时保留1位小数，比如：50000显示5w，55000显示5.5w。
     */
    @JvmStatic
    fun transformTenThousand(number: Double): String? {
        val transform : String?
        if (number < 10000) {
            transform = number.toInt().toString() // 没到达1w显示原数字
        } else {
            val value = number / 10000
            // A fractional quotient keeps one decimal, so 55000 gives 5.5 and "5.5w", while 50000
            // gives 5.0 and "5w".
            transform = if (value > value.toInt()) {
                DecimalFormat("#.0").format(value) + "w"
            } else {
                "${value.toInt()}w"
            }

        }
        return transform
    }
}
