package patriarch.interflow.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 聊天图片加载: pictures are decoded no larger than needed and kept in the image cache.
 */
public class ImageUtils {

    private static ImageUtils mInstance;

    private final Context mContext;

    private ImageUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ImageUtils.class) {
                if (mInstance == null) {
                    mInstance = new ImageUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Shows the picture decoded to the size of the view.
     */
    public void imgCacheCompression(String url, ImageView imageView) {
        Glide.with(mContext).load(url).into(imageView);
    }

    /**
     * Shows the picture decoded to at most width x height pixels.
     */
    public void imgCacheCompression(String url, ImageView imageView, int width, int height) {
        Glide.with(mContext).load(url).override(width, height).into(imageView);
    }
}
