/*
 * Clears Glide's disk cache on a background thread, which Glide requires for that call, using the
 * context from BaseApp.
 */
package com.eldevio.common.widget.img;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.eldevio.common.BaseApp;

/**
 * 在后台清除 Glide 的磁盘缓存
 */
public class GlideDelCacheAsyncTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        Glide.get(BaseApp.getContext()).clearDiskCache();
        return null;
    }
}
