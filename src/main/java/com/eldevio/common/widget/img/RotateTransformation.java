/*
 * Glide transformation that rotates a bitmap by a fixed angle. Equality, hash and the disk cache
 * key all include that angle, so results for different angles are cached apart.
 */
package com.eldevio.common.widget.img;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 图片旋转
 */
public class RotateTransformation extends BitmapTransformation {
    private static final String ID = "com.eldevio.common.widget.img.RotateTransformation";

    private final float rotateRotationAngle;

    public RotateTransformation(float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        // The output size follows the rotated bounds, not outWidth or outHeight: a 400×300 bitmap
        // turned 90 degrees becomes 300×400. Filtering smooths the result.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).rotateRotationAngle == rotateRotationAngle;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(rotateRotationAngle);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Example key text: the ID followed by "90.0" for a 90 degree turn. The key must change
        // whenever equals would.
        messageDigest.update((ID + rotateRotationAngle).getBytes(Charset.forName("UTF-8")));
    }
}
