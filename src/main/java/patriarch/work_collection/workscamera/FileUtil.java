/*
 * Builds folder paths under the external storage root, creating each folder on first use, and
 * saves photos there under millisecond-timestamp names. getCameraPath serves saveBitmap as well as
 * the camera's own photo and video files, and delFile removes a single regular file.
 */
package patriarch.work_collection.workscamera;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 作品拍摄的文件: photos, videos and cropped photos under the app's folder on external storage.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String FOLDER = "/在成长/WorksCamera/";
    private static final String CROP_FOLDER = "/在成长/CropPhoto/";

    private static String initPath(String folderName) {
        // Folder names start and end with a slash, so the result ends in "/" and a file name can
        // be appended directly.
        String storagePath = Environment.getExternalStorageDirectory().getPath() + folderName;
        File f = new File(storagePath);
        if (!f.exists()) {
            // If the folder can't be made, the write into it fails later and saveBitmap returns
            // null.
            f.mkdirs();
        }
        return storagePath;
    }

    /** 拍摄文件目录(以/结尾) */
    public static String getCameraPath() {
        return initPath(FOLDER);
    }

    /** 裁剪后照片的目录 */
    public static String getCropPhotoPath() {
        return initPath(CROP_FOLDER);
    }

    /** 保存拍摄的照片, 失败返回null */
    public static String saveBitmap(Bitmap bitmap) {
        String jpegName = getCameraPath() + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(jpegName));
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return jpegName;
        } catch (IOException e) {
            Log.i(TAG, "saveBitmap:失败");
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the stream is closed either way.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /** 删除文件 */
    public static void delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Missing paths and directories are skipped without any error.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
