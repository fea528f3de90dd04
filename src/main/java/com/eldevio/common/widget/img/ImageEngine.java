/*
 * Declares the image-display calls used by callers, by resource id or path, plain, rounded,
 * circular or with a caller-chosen placeholder.
 */
package com.eldevio.common.widget.img;

import android.widget.ImageView;

/**
 * 图片加载引擎扩展层
 */
public interface ImageEngine {

    void displayImage(String path, ImageView view);

    void displayDrawable(int drawableId, ImageView view);

    void displaySrcImage(String path, ImageView view);

    void displayImage(String path, ImageView view, int placeholder);

    /**
     * isFilePath tells the implementation whether path names a local file.
     */
    void displayImage(String path, ImageView view, boolean isFilePath);

    void displayFilletDrawable(int drawableId, ImageView view, int fillet);

    void displayFilletImage(String path, ImageView view, boolean isFilePath, int fillet);

    void displayFilletFitCenterImage(String path, ImageView view, boolean isFilePath, int fillet);

    void displayFilletImage(String path, ImageView view, int fillet);

    void displayCircularImage(String path, ImageView view);

    void displayCircularImage(String path, ImageView view, boolean isFilePath);

}
