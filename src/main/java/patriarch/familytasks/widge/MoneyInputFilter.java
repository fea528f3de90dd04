/*
 * Rejects any edit that would leave the amount text with a second decimal point or too many digits
 * after the point.
 */
package patriarch.familytasks.widge;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只允许一个小数点，小数点后最多 decimalLength 位
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;

    public int getDecimalLength() {
        return decimalLength;
    }

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit; for example, dest "12.3" plus typed
        // "45" gives "12.345", dot at 2, 6-2-1 = 3 digits > 2, so "" blocks it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot < 0) {
            return null;
        }
        if (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > decimalLength) {
            return "";
        }
        return null;
    }
}
