/*
 * Holds an image URL and a target view, and hands both to the shared image engine to show the
 * picture with rounded corners.
 */
package patriarch.common;

import android.widget.ImageView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

/**
 * 网络图片加载
 */
public class MelvelorImageLoader {

    private final String url;
    private final ImageView imageView;

    public MelvelorImageLoader(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    /** 显示圆角图片，radius 为圆角(dp) */
    public void SetDisplayRoundImage(int radius) {
        // The url and view fixed at construction are reused on every call, and the radius is
        // passed through unchanged.
        ImageLoaderEngine.getInstance().displayFilletImage(url, imageView, false, radius);
    }
}
