/*
 * Center-crops each image to the requested size, then redraws it through a shader onto a pooled
 * ARGB_8888 bitmap, so only the drawn shape keeps pixels. The constructors turn a dp radius into
 * pixels. Type 0 draws a rounded rectangle over the whole bitmap, and type 1 draws a plain
 * rectangle starting 100 pixels down. Radius and type feed equals, hashCode and the disk cache
 * key, so Glide caches each setting apart.
 */
package com.eldevio.common.widget.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels; for example, 4 dp on a density-3 screen gives 12.
     */
    private float radius = 0f;

    /**
     * Shape selector: 0 rounds all corners, 1 draws from y=100 down, and any other value draws
     * nothing.
     */
    private int type = 0;

    public GlideRoundTransform(int dp) {
        this.type = 0;
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public GlideRoundTransform(int dp, int type) {
        this.type = type;
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public GlideRoundTransform() {
        this(4);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap  resultBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, resultBitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Same size as the cropped source; ARGB_8888 keeps an alpha channel, so pixels outside the
        // shape stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // 画笔
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        if (type == 0) {
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        if (type == 1) {
            RectF rectF = new RectF(0f, 100, source.getWidth(), source.getHeight());
            canvas.drawRect(rectF, paint);

        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Radius is compared after dp conversion, so two instances built with equal dp on the same
        // device are equal.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius && ((GlideRoundTransform) o).type == type;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(radius) + type;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.eldevio.common.widget.img.GlideRoundTransform(" + radius + "," + type + ")").getBytes(Charset.forName("UTF-8")));
    }
}
