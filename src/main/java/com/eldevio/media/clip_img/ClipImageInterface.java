package com.eldevio.media.clip_img;

import android.app.Activity;

/**
 * 描述：说明 ---> 这是图片裁剪的类，使用的是 UCrop 裁剪工具类
 */
public interface ClipImageInterface {

    /**
     * 裁剪图片
     * @param activity          activity,
     * @param sourcePath        源文件路徑
     * @param destinationPath   目标问文件路径
     * @param freeStyleCrop     是否可以拉动图片
     */
    void clipImg(Activity activity, String sourcePath, String destinationPath, boolean freeStyleCrop)throws Exception ;

    /**
     * 裁剪图片
     * @param ratioX     长
     * @param ratioY     宽
     */
    void clipImg(Activity activity, String sourcePath, String destinationPath, boolean freeStyleCrop, float ratioX, float ratioY)throws Exception ;

    /**
     * 裁剪图片
     * @param compressionQuality    压缩质量
     */
    void clipImg(Activity activity, String sourcePath, String destinationPath, boolean freeStyleCrop, float ratioX, float ratioY, int compressionQuality)throws Exception ;

    /**
     * @param compressionQuality    压缩质量
     * @param maxWidth              最大宽度
     * @param maxHeight             最大高度
     */
    void clipImg(Activity activity, String sourcePath, String destinationPath, boolean freeStyleCrop, float ratioX, float ratioY, int compressionQuality, int maxWidth, int maxHeight)throws Exception ;

}
