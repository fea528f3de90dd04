/*
 * Turns a local video file into a JPEG cover image and returns the path it was saved under. The
 * constructor supplies the video path, the Context used to find directories, and the file name for
 * the cover. Both public entry points decode a frame, compress it to JPEG bytes and hand the bytes
 * to saveMyBitmap. saveMyBitmap writes the bytes under the app cache directory and, on later
 * calls, returns an existing file of the same name instead of writing. Setting isStop makes
 * saveMyBitmap return null without touching the disk.
 */
package com.melvelor.convertvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频封面
 */

public class VideoThumbnail {
    /**
     * Appended to the cache directory path, so the leading and trailing slashes give a folder of
     * the form cache/growing/videoThumbnail.
     */
    private final String videoThumbnailPath = "/growing/videoThumbnail/";
    /**
     * When true, saveMyBitmap skips all file work and returns null.
     */
    boolean isStop = false;
    String mPath;
    String mSaveName;
    Context mContext;

    public VideoThumbnail() {}

    public VideoThumbnail(Context cont, String path, String saveName) {
        mPath = path;
        mContext = cont;
        mSaveName = saveName;
    }

    /**
     * Returns "" when the video file is absent. Otherwise it takes a frame with
     * MediaMetadataRetriever, compresses it to JPEG at quality 60 and returns whatever
     * saveMyBitmap returns, which can be null.
     */
    public String getVideoThumbnail() {
        String mFilePath = "";
        File mFile = new File(mPath);
        if (mFile.exists()) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(mPath);
            Bitmap bp = media.getFrameAtTime();  //获取视频中的一帧图像
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            mFilePath = saveMyBitmap(mSaveName, baos.toByteArray());
        }

        return mFilePath;
    }

    /**
     * Reuses a file already found by getExistingFilePath, else builds a 400x300 frame. Any exception
     * yields "".
     */
    public String getYearBookVideoThumbnail() {
        String mFilePath = "";
        File mFile = new File(mPath);
        if (mFile.exists()) {
            try {
                //查看该文件有没有保存在本地
                String saveFilePath = getExistingFilePath(mSaveName);
                if (saveFilePath.isEmpty()) {
                    // Used only when getExistingFilePath found nothing. The MINI_KIND frame is
                    // then cropped and scaled to 400x300, and the source bitmap is recycled.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Video.Thumbnails.MINI_KIND);

                    // 调整缩略图的宽高
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, 400, 300,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    saveFilePath = saveMyBitmap(mSaveName, baos.toByteArray());
                }
                mFilePath = saveFilePath;
            } catch (Exception e) {

            }
        }

        return mFilePath;
    }

    /**
     * 保存图片 返回文件地址
     *
     * @param fileName
     * @param data
     * @return
     */
    public String saveMyBitmap(String fileName, byte[] data) {
        // A stopped instance returns null, not "", so callers comparing against "" will not catch
        // this case.
        if (isStop)
            return null;
        File mainCacheFile = mContext.getCacheDir();
        File myCaptureFile = new File(mainCacheFile.toString() + videoThumbnailPath);
        File mFile = new File(myCaptureFile.toString() + "/" + fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.mkdirs();
        }

        // An existing file with the same name is returned unchanged, so a newer frame saved under
        // the same name never replaces the old one.
        if (mFile.exists()) {
            return mFile.getPath();
        }

        try {
            mFile.createNewFile();
            String path = mFile.getAbsolutePath();
            FileOutputStream fOut = new FileOutputStream(mFile);
            fOut.write(data);
            fOut.flush();
            fOut.close();
            return path;
        } catch (IOException e) {
            Log.d("ZLog", "封面保存失败 " + e.toString());
            e.printStackTrace();
        }
        // Reached only when creating or writing the file throws IOException.
        return null;
    }

    //判断这个文件是否存在
    private String getExistingFilePath(String fileName) {
        // Looks in a growing folder on external storage when it is mounted, else in the app files
        // directory. It returns "" rather than null when the file is missing, so the caller can
        // test isEmpty.
        File mainCacheFile = null;
        String mState = Environment.getExternalStorageState();
        if (mState.equals(Environment.MEDIA_MOUNTED)) {
            mainCacheFile = Environment.getExternalStorageDirectory();
        } else {
            mainCacheFile = mContext.getFilesDir();
        }
        File myCaptureFile = new File(mainCacheFile.toString() + "/growing/");
        File mFile = new File(myCaptureFile.toString() + "/" + fileName);
        if (mFile.exists()) {
            return mFile.getPath();
        }
        return "";
    }
}
