package patriarch.common.ccstextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

/**
 * 可给文字中的一段设置颜色、字号的 TextView
 * <p>
 * isClickSpan 由 CustomLinkMovementMethod 在点中文字链接时置为 true，这次点击就不再交给控件自己的点击事件
 */
public class CSSTextView extends com.eldevio.common.widget.txt.CSSTextView {

    /** 本次触摸点中了文字链接 */
    public boolean isClickSpan;

    public CSSTextView(Context context) {
        super(context);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 给文字中第一次出现的 text 设置字号(sp) */
    public void setTextArrSize(String text, int sizeSp) {
        CharSequence current = getText();
        if (text == null || text.length() == 0 || current == null) {
            return;
        }
        int start = current.toString().indexOf(text);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(current);
        spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, start + text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    @Override
    public boolean performClick() {
        if (isClickSpan) {
            isClickSpan = false;
            return true;
        }
        return super.performClick();
    }
}
