/*
 * Base class for the media loading tasks. It stores a Callback and forwards AsyncTask's completion
 * and cancellation to it. It also offers a file existence check and a timestamp formatter for
 * subclasses.
 */
package com.eldevio.media.multimedia;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public abstract class BaseAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    /**
     * 注册监听回调接口
     */
    private Callback<Result> mCallback;

    public BaseAsyncTask(Callback<Result> callback) {
        this.mCallback = callback;
    }

    public interface Callback<Result> {

        /**
         * 任务执行完成
         *
         * @param result {@link Result}
         */
        void onPostExecute(Result result);

        /**
         * 任务被取消
         */
        void onTaskCancelled();
    }

    /**
     * A task that has already finished is left alone; otherwise cancel(true) may interrupt the
     * worker thread, and onCancelled later reports onTaskCancelled.
     */
    public void cancelTask() {
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (null != mCallback)
            mCallback.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (null != mCallback)
            mCallback.onTaskCancelled();
        // Drops the callback reference once cancellation has been reported.
        mCallback = null;
    }

    public boolean isNotImageFile(String path) {
        if (TextUtils.isEmpty(path))
            return true;
        File file = new File(path);
        return !file.exists() || file.length() == 0;
    }

    public String getDate(long time) {
        // A 10-digit value is taken as seconds and scaled to milliseconds, so 1600000000 becomes
        // 1600000000000 before formatting; any other length is formatted as milliseconds.
        if (String.valueOf(time).length() == 10) {
            time *= 1000;
        }
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdr.format(time);
    }

}
