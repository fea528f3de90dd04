/*
 * Singleton ImageEngine implementation that turns each call into a Glide request built from
 * BaseApp's context; most calls show a loading-shape drawable as placeholder, error and fallback.
 * Several file-path calls first map the path to a MediaStore content URI on API 29 and above
 * through getImageContentUri, which looks the file up and inserts it when absent. Rounded corners
 * come from GlideRoundTransform, circles from Glide's CircleCrop and rotation from
 * RotateTransformation. Two extra methods deliver bitmaps to caller-supplied targets instead of an
 * ImageView.
 */
package com.eldevio.common.widget.img;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.eldevio.common.BaseApp;
import com.eldevio.common.R;
import com.eldevio.common.utils.LogcatUtils;

import java.io.File;

/**
 * 图片加载引擎实现
 */
public class ImageLoaderEngine implements ImageEngine {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ImageLoaderEngine instance = null;

    private ImageLoaderEngine() {
    }

    /**
     * Returns the one shared engine, creating it on the first call.
     */
    public static ImageLoaderEngine getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderEngine.class) {
                instance = new ImageLoaderEngine();
            }
        }
        return instance;
    }

    @Override
    public void displayImage(String path, ImageView view) {
        // Treats path as a remote address, so Glide's default disk caching applies.
        displayImage(path, view, false);
    }

    @Override
    public void displayDrawable(int drawableId, ImageView view) {
        // The loading shape shows while loading and on error; fallback only applies to a null
        // model, which an int id never is.
        Glide.with(BaseApp.getContext())
                .load(drawableId)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .fallback(R.drawable.shape_loading_file)
                .into(view);
    }

    @Override
    public void displaySrcImage(String path, ImageView view) {
        // Same as a plain load but logs each outcome; both callbacks return false, so Glide still
        // sets the image or the error drawable itself.
        Glide.with(BaseApp.getContext()).load(path)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .fallback(R.drawable.shape_loading_file)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogcatUtils.getInstance().logI("glide onLoadFailed====");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogcatUtils.getInstance().logI("glide onResourceReady====");
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * The caller's drawable serves all three states: while loading, on failure and when path is
     * null.
     */
    @Override
    public void displayImage(String path, ImageView view, int placeholder) {
        Glide.with(BaseApp.getContext()).
                load(path).
                placeholder(placeholder).
                error(placeholder).
                fallback(placeholder).
                into(view);
    }

    /**
     * Loads path as a Bitmap into the given target, which decides how to show it, with the loading
     * shape for placeholder, error and fallback.
     */
    public void loadYBImage(String path, int placeholder, BitmapImageViewTarget options) {
        Glide.with(BaseApp.getContext()).
                asBitmap().
                load(path).
                placeholder(R.drawable.shape_loading_file).
                error(R.drawable.shape_loading_file).
                fallback(R.drawable.shape_loading_file).
                into(options);
    }

    @Override
    public void displayImage(String path, ImageView view, boolean isFilePath) {
        // RESOURCE caches only the decoded result and not a copy of the source bytes, which for a
        // local file already sit on disk.
        if (isFilePath) {
            Glide.with(BaseApp.getContext())
                    .load(path)
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .fallback(R.drawable.shape_loading_file)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(view);
        } else {
            Glide.with(BaseApp.getContext())
                    .load(path)
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .fallback(R.drawable.shape_loading_file)
                    .into(view);
        }
    }

    @Override
    public void displayFilletDrawable(int drawableId, ImageView view, int radius) {
        // GlideRoundTransform center-crops before rounding, so the drawable fills the requested
        // size before its corners are rounded by radius dp.
        Glide.with(BaseApp.getContext())
                .load(drawableId)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .transform(new GlideRoundTransform(radius))
                .fallback(R.drawable.shape_loading_file)
                .into(view);

    }

    @Override
    public void displayFilletImage(String path, ImageView view, boolean isFilePath, int radius) {
        if (isFilePath) {
            // On API 29 and above the path becomes a content URI; a null URI is a null model, so
            // Glide shows the fallback drawable.
            Glide.with(BaseApp.getContext())
                    .load(isTenSdk() ? getImageContentUri(BaseApp.getContext(), path) : path)
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .transform(new GlideRoundTransform(radius))
                    .fallback(R.drawable.shape_loading_file)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(view);
        } else {
            // ALL keeps both the downloaded original and the rounded result on disk, so a later
            // load with another radius can reuse the original.
            Glide.with(BaseApp.getContext())
                    .load(path)
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .transform(new GlideRoundTransform(radius))
                    .fallback(R.drawable.shape_loading_file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }

    }

    @Override
    public void displayFilletFitCenterImage(String path, ImageView view, boolean isFilePath, int radius) {
        if (isFilePath) {
            // This branch sets no fit or rounding option, so Glide follows the ImageView's own
            // scale type.
            Glide.with(BaseApp.getContext())
                    .load(isTenSdk() ? getImageContentUri(BaseApp.getContext(), path) : path)
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .fallback(R.drawable.shape_loading_file)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(view);
        } else {
            // fitCenter scales the whole image to fit inside the view, keeping its aspect ratio,
            // and no rounding is applied.
            Glide.with(BaseApp.getContext())
                    .load(path)
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .fallback(R.drawable.shape_loading_file)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }
    }

    @Override
    public void displayFilletImage(String path, ImageView view, int fillet) {
        // Without isFilePath the path loads as given, with no URI mapping and ALL disk caching.
        displayFilletImage(path, view, false, fillet);
    }

    @Override
    public void displayCircularImage(String path, ImageView view) {
        displayCircularImage(path, view, false);
    }

    @Override
    public void displayCircularImage(String path, ImageView view, boolean isFilePath) {
        // One CircleCrop options object serves both branches; apply merges it into each request.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        if (isFilePath) {
            // The oval loading shape matches the circular result; file paths get the same API 29+
            // URI mapping as displayFilletImage.
            Glide.with(BaseApp.getContext())
                    .load(isTenSdk() ? getImageContentUri(BaseApp.getContext(), path) : path)
                    .placeholder(R.drawable.shape_loading_oval_file)
                    .error(R.drawable.shape_loading_oval_file)
                    .fallback(R.drawable.shape_loading_oval_file)
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(view);
        } else {
            Glide.with(BaseApp.getContext())
                    .load(path)
                    .placeholder(R.drawable.shape_loading_oval_file)
                    .error(R.drawable.shape_loading_oval_file)
                    .apply(options)
                    .fallback(R.drawable.shape_loading_oval_file)
                    .into(view);
        }
    }


    /**
     * 判断是否是10以上的系统
     *
     * @return boolean boolean 是否是10以上的系统
     */
    private boolean isTenSdk() {
        // P is API 28, so this is true on API 29 (Android 10) and later.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 将文件路径转uri
     *
     * @param context  context
     * @param filePath 文件路径
     * @return Uri
     */
    private Uri getImageContentUri(Context context, String filePath) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath.replace("file://", "")}, null);
        // Only a path ending in mp4 counts as video; every other path is treated as an image.
        boolean isVideo = filePath.endsWith("mp4");
        String hostPath = isVideo ? "video" : "images";
        if (cursor != null && cursor.moveToFirst()) {
            // Takes the _ID of the first matching row.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/" + hostPath + "/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no MediaStore row, an existing file is registered by inserting its path as DATA
            // into the video or image table, and the URI that insert returns is loaded.
            if (new File(filePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // A path that is neither indexed nor on disk yields null, which the callers pass
                // to Glide as a null model.
                return null;
            }
        }
    }

    public void displayRotateImage(String path, ImageView view,float rotateDegrees) {
        // Rotates by rotateDegrees through RotateTransformation; the path loads as given, with no
        // URI mapping.
        Glide.with(BaseApp.getContext()).load(path)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .apply(RequestOptions.bitmapTransform(new RotateTransformation(rotateDegrees)))
                .fallback(R.drawable.shape_loading_file)
                .into(view);
    }

    /**
     * Loads url as a Bitmap into target, which receives the bitmap and decides what to do with it.
     */
    public void loadImage(String url, ImageView imageView,SimpleTarget<Bitmap> target){
        Glide.with(BaseApp.getContext())
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .fallback(R.drawable.shape_loading_file)
                .into(target);
    }
}
