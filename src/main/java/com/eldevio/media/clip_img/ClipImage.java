/*
 * Starts a UCrop crop of an image at a source path, writing the result to a destination path. Each
 * shorter clipImg overload fills in one default and delegates to the next longer one: a 4:3 aspect
 * ratio, quality 100, then a 1600×1200 maximum output. All checks and the UCrop setup therefore
 * live in the nine-argument version. Paths become Uris through toUri, and UCrop is started from
 * the given activity.
 */
package com.eldevio.media.clip_img;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 图片裁剪
 */
public class ClipImage implements ClipImageInterface {

    /**
     * 裁剪图片
     */
    @Override
    public void clipImg(Activity activity, String sourcePath, String destinationPath, boolean freeStyleCrop)
            throws Exception {
        // Defaults the aspect ratio to 4:3.
        clipImg(activity, sourcePath, destinationPath, freeStyleCrop, 4f, 3f);
    }

    /**
     * 裁剪图片
     */
    @Override
    public void clipImg(Activity activity, String sourcePath, String destinationPath, boolean freeStyleCrop, float ratioX, float ratioY)
            throws Exception {
        // Defaults compression quality to 100.
        clipImg(activity, sourcePath, destinationPath, freeStyleCrop, ratioX, ratioY, 100);
    }

    /**
     * 裁剪图片
     */
    @Override
    public void clipImg(Activity activity, String sourcePath, String destinationPath, boolean freeStyleCrop, float ratioX, float ratioY, int compressionQuality)
            throws Exception {
        // Defaults the maximum output size to 1600 by 1200.
        clipImg(activity, sourcePath, destinationPath, freeStyleCrop, ratioX, ratioY, compressionQuality, 1600, 1200);
    }

    /**
     * 裁剪图片
     */
    @Override
    public void clipImg(Activity activity,
                        String sourcePath,
                        String destinationPath,
                        boolean freeStyleCrop,
                        float ratioX,
                        float ratioY,
                        int compressionQuality,
                        int maxWidth,
                        int maxHeight) throws Exception {

        // A null activity throws NullPointerException; an empty path on either side throws a
        // checked Exception, so callers must handle both before any cropping starts.
        if (activity == null) {
            throw  new NullPointerException("activity 为空");
        }

        if (TextUtils.isEmpty(sourcePath)
                || TextUtils.isEmpty(destinationPath)) {
            throw new Exception("传入的 资源路径有误");
        }

        // A zero on either side falls back to 4:3, so (0, 16) becomes (4, 3); negative values pass
        // through unchanged.
        if (ratioX == 0 || ratioY == 0) {
            ratioX = 4f;
            ratioY = 3f;
        }

        //定义图片裁剪的配置
        UCrop.Options options = new UCrop.Options();
        //定义底部没有控制器
        options.setHideBottomControls(true);
        //定义是否可以拉动图片
        options.setFreeStyleCropEnabled(freeStyleCrop);
        //定义压缩质量
        options.setCompressionQuality(compressionQuality);
        //源文件路徑
        UCrop.of(toUri(sourcePath),
                //目标问文件路径
                toUri(destinationPath))
                .withAspectRatio(ratioX, ratioY)        //长宽
                .withMaxResultSize(Math.max(maxWidth, 0), Math.max(maxHeight, 0)) //最大输出结果大小
                .withOptions(options)                   //配置选项
                .start(activity);                       //开始
    }

    private static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }
}
