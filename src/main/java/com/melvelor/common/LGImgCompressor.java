/*
 * Shrinks an image file in three steps. It decodes the image subsampled by a power of two until it
 * fits the given box, rotates the pixels to match the EXIF orientation, then re-encodes it as JPEG
 * at falling quality until it is under the size limit. The bytes go to a new uniquely named file
 * in the app cache directory, and that file's absolute path is returned.
 */
package com.melvelor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片压缩：缩到不超过给定宽高、按 EXIF 转正，再以 JPEG 质量递减压到给定大小以内，存到缓存目录
 */
public class LGImgCompressor {
    /**
     * volatile together with the double check in getInstance ensures another thread never sees a
     * partly built instance.
     */
    private static volatile LGImgCompressor instance;
    private final Context context;

    private LGImgCompressor(Context context) {
        // Keeps the application context so that the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static LGImgCompressor getInstance(Context context) {
        if (instance == null) {
            synchronized (LGImgCompressor.class) {
                if (instance == null) {
                    instance = new LGImgCompressor(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param imagePath 原图路径
     * @param maxWidth  最大宽（像素）
     * @param maxHeight 最大高（像素）
     * @param maxSizeKB 最大文件大小（KB）
     * @return 压缩后的文件路径；原图无法读取或保存失败时返回 null
     */
    public String compressImage(String imagePath, int maxWidth, int maxHeight, int maxSizeKB) {
        if (imagePath == null || !new File(imagePath).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // The sample size doubles until both reduced sides fit. For example, fitting 4000x3000
        // into 1280x1280: 4000 and then 2000 are too wide, so sampleSize ends at 4, giving
        // 1000x750.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(imagePath);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // createBitmap may return the same object, so the source is recycled only when a
            // different bitmap comes back.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down by 10 and stops at 10 even if the image is still too large. Size is
        // counted in whole KB by integer division. For example, with a limit of 200: quality 100
        // gives 600 KB, 90 gives 350 and 80 gives 190, so it stops at 80.
        while (baos.size() / 1024 > maxSizeKB && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        // The random UUID name means each call writes a new file, and nothing here deletes earlier
        // ones.
        File outFile = new File(context.getCacheDir(), UUID.randomUUID().toString() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            baos.writeTo(fos);
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Maps the EXIF orientation to a clockwise angle. Mirrored orientations, a missing tag or an
     * unreadable file give 0.
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
