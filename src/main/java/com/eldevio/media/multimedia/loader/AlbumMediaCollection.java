package com.eldevio.media.multimedia.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

/**
 * Title: AlbumMediaCollection
 * Description: loads the files of one album ({@link AlbumMediaLoader}) through the activity's
 * LoaderManager and hands the cursor to its callbacks.
 */
public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 2;
    private static final String ARGS_ALBUM = "args_album";
    private static final String ARGS_ENABLE_CAPTURE = "args_enable_capture";
    private static final String ARGS_MEDIA_TYPE = "args_media_type";

    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private AlbumMediaCallbacks mCallbacks;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        if (context == null || args == null) {
            return null;
        }
        return AlbumMediaLoader.newInstance(context, args.getString(ARGS_ALBUM),
                args.getBoolean(ARGS_ENABLE_CAPTURE, false), args.getInt(ARGS_MEDIA_TYPE, 0));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = mContext.get();
        if (context == null || mCallbacks == null) {
            return;
        }
        mCallbacks.onAlbumMediaLoad(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if (context == null || mCallbacks == null) {
            return;
        }
        mCallbacks.onAlbumMediaReset();
    }

    public void onCreate(FragmentActivity context, AlbumMediaCallbacks callbacks) {
        mContext = new WeakReference<Context>(context);
        mLoaderManager = LoaderManager.getInstance(context);
        mCallbacks = callbacks;
    }

    /** Drops the current loader, so the next {@link #load} queries again. */
    public void onPause() {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID);
        }
    }

    public void onDestroy() {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID);
        }
        mCallbacks = null;
    }

    /**
     * @param albumId 相册ID ("-1" or empty: all albums)
     * @param capture 是否在首位显示拍摄入口
     * @param mType   类型:0--图片和视频  1--图片 2--视频
     */
    public void load(String albumId, boolean capture, int mType) {
        Bundle args = new Bundle();
        args.putString(ARGS_ALBUM, albumId);
        args.putBoolean(ARGS_ENABLE_CAPTURE, capture);
        args.putInt(ARGS_MEDIA_TYPE, mType);
        mLoaderManager.restartLoader(LOADER_ID, args, this);
    }

    public interface AlbumMediaCallbacks {

        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }
}
