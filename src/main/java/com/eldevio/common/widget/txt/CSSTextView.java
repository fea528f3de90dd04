/*
 * Adds color, style and click spans to one occurrence of a substring in the text the view already
 * shows. Every public method goes through applySpans. It searches the current text, copies that
 * text with its existing spans into a new SpannableString, adds the given spans over the match and
 * sets the result back, so calls stack. The text must be set first, and a later setText drops all
 * spans.
 */
package com.eldevio.common.widget.txt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可给文字中的一段设置颜色、样式与点击事件的 TextView。
 * 各 setTextArr... 方法作用于当前文字中首次（Last 为最后一次）出现的那一段，可多次调用叠加。
 */
public class CSSTextView extends AppCompatTextView {

    public CSSTextView(Context context) {
        super(context);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 给文字中的 text 设置颜色
     */
    public void setTextArrColor(String text, int color) {
        applySpans(text, false, new ForegroundColorSpan(color));
    }

    /**
     * 给文字中的 text 设置颜色与点击事件，点击时回调被点的文字
     */
    public void setTextArrColor(final String text, final int color, final OnClickSpan onClickSpan) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClickSpan != null) {
                    // The callback gets the search text passed in, which equals the matched
                    // characters.
                    onClickSpan.onClick(text);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides ClickableSpan's default link look: keeps the given color and removes
                // the underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
        // LinkMovementMethod is what routes taps to a ClickableSpan, and the transparent highlight
        // hides the tint shown on a pressed span; both are set only when the text was found.
        if (applySpans(text, false, new ForegroundColorSpan(color), clickableSpan)) {
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * 给文字中最后一次出现的 text 设置颜色
     */
    public void setTextArrColorLast(String text, int color) {
        applySpans(text, true, new ForegroundColorSpan(color));
    }

    /**
     * 给文字中的 text 设置颜色并加粗，underline 为 true 时加下划线
     */
    public void setTextArrColorBold(String text, int color, boolean underline) {
        if (underline) {
            applySpans(text, false, new ForegroundColorSpan(color), new StyleSpan(Typeface.BOLD), new UnderlineSpan());
        } else {
            applySpans(text, false, new ForegroundColorSpan(color), new StyleSpan(Typeface.BOLD));
        }
    }

    /**
     * 给文字中的 text 设置颜色与字体样式（{@link Typeface#BOLD} 等）
     */
    public void setTextArrColorStyle(String text, int color, int style) {
        applySpans(text, false, new ForegroundColorSpan(color), new StyleSpan(style));
    }

    /**
     * @return 找到 text 并设置了样式
     */
    private boolean applySpans(String text, boolean last, Object... spans) {
        CharSequence current = getText();
        if (text == null || text.length() == 0 || current == null) {
            return false;
        }
        String content = current.toString();
        // This is a plain string search, so each call styles one occurrence; for the text "ab ab"
        // and the search "ab", first gives 0 and last gives 3.
        int start = last ? content.lastIndexOf(text) : content.indexOf(text);
        if (start < 0) {
            return false;
        }
        SpannableString spannable = new SpannableString(current);
        for (Object span : spans) {
            // EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at either edge.
            spannable.setSpan(span, start, start + text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
        return true;
    }

    /**
     * 文字段点击回调
     */
    public interface OnClickSpan {
        void onClick(String content);
    }
}
