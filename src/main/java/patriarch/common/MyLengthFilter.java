/*
 * Caps an input's length at mMax chars, truncating an over-long insertion and showing a toast
 * whenever input is cut.
 */
package patriarch.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 输入长度限制，超出时提示
 */
public class MyLengthFilter implements InputFilter {

    private final int mMax;
    private final Context mContext;

    public MyLengthFilter(int max, Context context) {
        mMax = max;
        mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced span is removed: max 10, dest length 8, replacing nothing
        // gives keep 2, so pasting 5 chars keeps the first 2.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        Toast.makeText(mContext, "最多输入" + mMax + "个字", Toast.LENGTH_SHORT).show();
        if (keep <= 0) {
            return "";
        }
        keep += start;
        // Drops a trailing high surrogate so a surrogate pair is never split; if that leaves
        // nothing, the insertion is rejected.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
