/*
 * Tells Android's media store about new files, and re-encodes images that BitmapFactory can decode
 * into JPEG files at quality 95. doMediaScan starts the media provider's scanner service for the
 * external volume. updateMedia scans one path through MediaScannerConnection on KitKat and later,
 * and on older releases broadcasts a media-mounted intent for the file's folder. Each of the four
 * converters follows the same steps: decode the source into a Bitmap, write a new
 * IMG_<millis>.jpg, close the output stream in finally, and return the new File or null.
 */
package patriarch.home.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.eldevio.common.BaseApp;
import com.eldevio.camera.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MediaUtils {
    private MediaUtils() {

    }

    private static final String VOLUME = "volume";
    private static final String EXTERNAL = "external";

    /**
     * A null context is ignored. The explicit component aims the intent at the media provider's
     * scanner service, and the bundle's volume extra names the external volume as the one to scan.
     */
    public static void doMediaScan(Context context) {
        if (context != null) {
            Bundle args = new Bundle();
            args.putString(VOLUME, EXTERNAL);

            Intent intent = new Intent();
            intent.putExtras(args);
            intent.setComponent(new ComponentName("com.android.providers.media",
                    "com.android.providers.media.MediaScannerService"));
            context.getApplicationContext().startService(intent);
        }
    }

    public static void updateMedia(Context context, int type, String path, MediaScannerConnection.OnScanCompletedListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The type picks the second array, which is passed where scanFile takes MIME types: 1
            // gives {"jpg"}, 2 gives {"mp4"}, and 0 or any other value (for example 5) gives
            // {"jpg", "mp4"}. The listener is only passed on this branch.
            MediaScannerConnection.scanFile(context, new String[]{path},
                    type == 0 ? new String[]{"jpg", "mp4"} : (type == 1 ? new String[]{"jpg"} : (type == 2 ? new String[]{"mp4"} : new String[]{"jpg", "mp4"})), listener);
        } else {
            // Older releases get a rescan by announcing that the file's parent directory was
            // mounted. No completion callback is made on this path.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(new File(path).getParentFile())));
        }

    }

    /**
     * Output goes to the app's cache directory, not FileUtil.initPath() as in the other
     * converters. The method returns null when the source is missing, BitmapFactory cannot decode
     * it, or compress reports failure.
     */
    public static File convertHEIF2JPEG(String path) {
        FileOutputStream out = null;
        boolean isConvertSuccess = false;
        File file = null;
        Bitmap bitmap = null;
        try {
            // decodeStream returns null for data it cannot read. That skips the write, so
            // isConvertSuccess stays false and the method returns null.
            bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)));
            if (bitmap != null) {
                file = new File(BaseApp.getContext().getCacheDir() + "/IMG_" + System.currentTimeMillis() + ".jpg");
                out = new FileOutputStream(file);
                // Quality 95 on the 0 to 100 JPEG scale. The boolean from compress is the only
                // success signal the callers receive.
                isConvertSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG,95,out);
                if (!isConvertSuccess){
                    file = null;
                }
                Log.e("HEIC Util","convert to Jpeg success = " + isConvertSuccess);
            }
        } catch (FileNotFoundException e) {
            Log.e("HEIC Util",e.getMessage());
        } finally {
            // Closing in finally releases the output stream whether compress succeeded or a
            // FileNotFoundException was caught.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // isConvertSuccess is still false after any caught exception, so every failure path
        // returns null here.
        return isConvertSuccess ? file : null;
    }

    /**
     * Same steps as convertHEIF2JPEG, but the name is appended directly to FileUtil.initPath()
     * with no separator added, so that path must already end in one.
     */
    public static File convertWEBP2JPEG(String path) {
        FileOutputStream out = null;
        boolean isConvertSuccess = false;
        File file = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)));
            if (bitmap != null) {
                file = new File(FileUtil.initPath() + "IMG_" + System.currentTimeMillis() + ".jpg");
                out = new FileOutputStream(file);
                isConvertSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG,95,out);
                if (!isConvertSuccess) {
                    file = null;
                }
                Log.e("WEBP Util","convert to Jpeg success = " + isConvertSuccess);
            }
        } catch (FileNotFoundException e) {
            Log.e("WEBP Util",e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return isConvertSuccess ? file : null;
    }

    /**
     * Re-encodes an image that is already JPEG into a fresh quality-95 copy under
     * FileUtil.initPath(), with the same null-on-failure contract as the other converters.
     */
    public static File convertJPG2JPEG(String path) {
        FileOutputStream out = null;
        boolean isConvertSuccess = false;
        File file = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)));
            if (bitmap != null) {
                file = new File(FileUtil.initPath() + "IMG_" + System.currentTimeMillis() + ".jpg");
                out = new FileOutputStream(file);
                isConvertSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG,95,out);
                if (!isConvertSuccess) {
                    file = null;
                }
                Log.e("WEBP Util","convert to Jpeg success = " + isConvertSuccess);
            }
        } catch (FileNotFoundException e) {
            Log.e("WEBP Util",e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return isConvertSuccess ? file : null;
    }

    /**
     * Same decode-and-compress steps as the other converters. A PNG source is written out as a
     * .jpg file under FileUtil.initPath().
     */
    public static File convertPNG2JPEG(String path) {
        FileOutputStream out = null;
        boolean isConvertSuccess = false;
        File file = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)));
            if (bitmap != null) {
                file = new File(FileUtil.initPath() + "IMG_" + System.currentTimeMillis() + ".jpg");
                out = new FileOutputStream(file);
                isConvertSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG,95,out);
                if (!isConvertSuccess) {
                    file = null;
                }
                Log.e("PNG Util","convert to Jpeg success = " + isConvertSuccess);
            }
        } catch (FileNotFoundException e) {
            Log.e("PNG Util",e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return isConvertSuccess ? file : null;
    }
}
