/*
 * Draws text into a bitmap just large enough to hold it. The width is the measured advance of the
 * text and the height is the font's span from ascent to descent, both rounded up and never below
 * one pixel. A null context or empty text gives null.
 */
package patriarch.interflow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * 文字转图片: draws a short text (an "@name" mention) into a bitmap, so an edit box can show it as
 * one image span.
 */
public class StringTransformationBitmapUtils {

    private static final float TEXT_SIZE_SP = 16f;

    public static Bitmap createBitmap(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#1E88E5"));
        // 16 sp is converted to pixels using density and the user's font scale; for example,
        // density 3 and scale 1 gives 48 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ascent is negative, so y = -ascent puts the baseline that far down and the tallest
        // glyphs touch the top edge.
        canvas.drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
