/*
 * Shows text in a TextView with a cut-off: StaticLayout measures the text with the view's own
 * paint at screen width minus 40dp. If it runs past maxLine lines, the view shows a shortened
 * prefix plus a colored "view more" label, and taps go to an OnClickMore callback. dip2px converts
 * that dp margin to pixels.
 */
package patriarch.home.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class TextViewUtil {
    private int maxLine = 3;
    private static SpannableString notElipseString;
    private static SpannableString elipseString;

    public static void getLastIndexForLimit(final Context context, final TextView tvContent, final int maxLine, String text, final OnClickMore clickMore) {
        TextPaint textPaint = tvContent.getPaint();//获取绘制此TextView的TextPaint
        int width = context.getResources().getDisplayMetrics().widthPixels - dip2px(context, 40);//减去左右边距
        // The layout width assumes the TextView spans the screen less 40dp of side margins. Using
        // the view's TextPaint makes the line breaks match what the view draws.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lineCount = staticLayout.getLineCount();//获取行数
        //如果行数超过最大显示行，进行截断
        if (lineCount > maxLine) {
            // 收起
            String retract = text + "  收起";
            notElipseString = new SpannableString(retract);
            // Colors only the trailing two-character collapse label.
            notElipseString.setSpan(new ForegroundColorSpan(Color.parseColor("#8BC126")), retract.length() - 2, retract.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // getLineStart(maxLine) is the offset where the first hidden line begins. Backing off
            // 1 + 10 characters makes room for "..." and the label. For example, a start of 120
            // keeps the first 109 characters. Math.max keeps the end index at least 0.
            String expandText = text.substring(0, Math.max(0, staticLayout.getLineStart(maxLine) - 1 - 10)) + "..."
                    + "查看更多";
            // 展开
            elipseString = new SpannableString(expandText);
            // Colors only the trailing four-character "view more" label.
            elipseString.setSpan(new ForegroundColorSpan(Color.parseColor("#8BC126")), expandText.length() - 4, expandText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(elipseString);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickMore != null) {
                        clickMore.clickMore();
                    }
                }
            });
            tvContent.setSelected(true);
        } else {
            tvContent.setText(text);
            // Clearing the listener stops a reused view from still opening "more" once its text
            // fits.
            tvContent.setOnClickListener(null);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 40dp at density 2.75 gives
        // 110.5, which becomes 110.
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnClickMore {
        void clickMore();
    }
}
