/*
 * Finds or creates a JPEG thumbnail for one video file, stored under a given name in a fixed
 * folder on device storage. A caller checks isLocalThumbail and, when it returns false, calls
 * getYearBookVideoThumbnail. That method extracts a frame, scales it and saves it through
 * saveMyBitmap. getLocalThumbail only builds the path and does not check that the file exists.
 */
package com.eldevio.media.multimedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbnail {
    /**
     * Used only to reach the app's files directory when external storage is not mounted.
     */
    Context mContext;
    /**
     * While this is true, saveMyBitmap writes nothing and returns null.
     */
    boolean isStop = false;
    /**
     * 视频缩略图
     */
    private final String videoThumbnailPath = "/DCIM/在成长/";
    /**
     * 视频缩略图文件名称
     */
    String mSaveName;
    String mPath;
    public VideoThumbnail(Context context, String path, String savePath) {
        this.mPath = path;
        this.mContext = context;
        this.mSaveName = savePath;
    }

    //    获取YearbookVideo缩略图
    public String getYearBookVideoThumbnail() {
        // Returns an empty string if the video file is missing or any step throws. The MINI_KIND
        // frame is center-cropped to 400 by 300, and the option flag recycles the source bitmap.
        // The result is then encoded as JPEG at quality 100.
        String filePath = "";
        File file = new File(mPath);
        if (file.exists()) {
            Bitmap bitmap = null;
            try {
                bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Images.Thumbnails.MINI_KIND), 400, 300, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                filePath = saveMyBitmap(mSaveName, bos.toByteArray());
                bitmap.recycle();
            } catch (Exception e) {
            }
        }
        return filePath;
    }

    /**
     * 判断是否有该缩率图
     */
    public boolean isLocalThumbail() {
        File dirs;
        if (TextUtils.isEmpty(mSaveName)) {
            return false;
        }
        // Mounted external storage is used as the base folder; otherwise the app's internal files
        // directory is used, as in getLocalThumbail.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirs = Environment.getExternalStorageDirectory();
        } else {
            dirs = mContext.getFilesDir();
        }
        File vledDir = new File(dirs.toString() + videoThumbnailPath);
        File thumbnailFile = new File(vledDir.toString() + "/" + mSaveName);
        return vledDir.exists() && thumbnailFile.exists();
    }

    /**
     * 获取本地缩率图路径
     */
    public String getLocalThumbail() {
        if (TextUtils.isEmpty(mSaveName)) {
            return "";
        }
        File dirs;
        String myBitmapPath = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dirs = Environment.getExternalStorageDirectory();
            } else {
                dirs = mContext.getFilesDir();
            }
            File vledDir = new File(dirs.toString() + videoThumbnailPath);
            File thumbnailFile = new File(vledDir.toString() + "/" + mSaveName);
            myBitmapPath = thumbnailFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmapPath;
    }

    /**
     * 存放图片
     */
    private String saveMyBitmap(String bitName, byte[] buff) {
        String filePath = null;
        try {
            if (isStop)
                return null;
            // Here the folder is always under the external storage root, and mkdir creates only
            // its last level.
            File videoPath = new File(Environment.getExternalStorageDirectory().getPath()
                    + videoThumbnailPath);
            if (!videoPath.exists())
                videoPath.mkdir();

            File imagePath = new File(videoPath.getAbsolutePath() + "/" + bitName);

            // If a file with the same name already exists, its path is returned without the file
            // being rewritten.
            if (!imagePath.exists()) {
                imagePath.createNewFile();
            } else {
                return imagePath.getPath();
            }
            filePath = imagePath.getAbsolutePath();
            FileOutputStream out = null;
            out = new FileOutputStream(imagePath);
            out.write(buff);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filePath;
    }
}
