/*
 * Gives the shown width and height of a local image or video, swapping the two when the file
 * records a quarter-turn rotation. Sizes passed in are returned when both are positive. Otherwise
 * a video is read with MediaMetadataRetriever, and an image is read by decoding only its bounds
 * plus its EXIF orientation. Failures are caught and leave 0 in place.
 */
package com.eldevio.media;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * 本地文件的宽高
 */
public class FileLintUtils {

    /**
     * Width and height of a local photo or video as shown (turned by its rotation): the sizes
     * given when both are known, else read from the file.
     *
     * @param filePath local path, with or without "file://"
     * @param isVideo  true for a video
     * @return {width, height}; {0, 0} when the file can't be read
     */
    public static int[] getFileWidthHeight(String filePath, boolean isVideo, int width, int height) {
        // Both must be positive; if either is missing, both are read from the file.
        if (width > 0 && height > 0) {
            return new int[]{width, height};
        }
        int[] wh = new int[]{0, 0};
        if (TextUtils.isEmpty(filePath)) {
            return wh;
        }
        String path = filePath.replace("file://", "");
        if (isVideo) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                int w = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int h = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // A 1920x1080 video with rotation 90 gives {1080, 1920}.
                boolean turned = rotation == 90 || rotation == 270;
                wh[0] = turned ? h : w;
                wh[1] = turned ? w : h;
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // release sits in its own try, so a failure there cannot escape after the result
                // has been filled.
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are read and no pixels are decoded; on failure outWidth and
            // outHeight are -1, hence the clamp to 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int w = Math.max(options.outWidth, 0);
            int h = Math.max(options.outHeight, 0);
            boolean turned = false;
            try {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Each of these four EXIF orientations includes a quarter turn, so the stored
                // width and height are swapped.
                turned = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                        || orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
            } catch (Exception e) {
                // An unreadable EXIF block leaves the sizes unswapped.
                e.printStackTrace();
            }
            wh[0] = turned ? h : w;
            wh[1] = turned ? w : h;
        }
        return wh;
    }

    private static int parseInt(String value) {
        // Missing or non-numeric metadata counts as 0, so a video without a rotation value is
        // treated as unturned.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
