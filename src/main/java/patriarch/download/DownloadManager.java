/*
 * Keeps one process-wide download queue of DownloadInfo tasks, saved as JSON in private
 * SharedPreferences and loaded by the first constructor call. Adding a task appends it, saves the
 * queue and starts it through xUtils HttpUtils. A wrapping callback records state and progress on
 * the shared DownloadInfo and passes each event on to the caller's optional callback. A finished
 * task is removed, saved, handed to the media scanner and announced by a broadcast limited to this
 * package. Every access to the static list is guarded by the DownloadManager class lock, and the
 * list getter returns a copy.
 */
package patriarch.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import patriarch.model.DownloadInfo;

/**
 * 下载队列：任务保存在本地，下载完成后从队列移除、加入系统相册，并通知首页刷新下载角标
 */
public class DownloadManager {

    /** 刷新下载角标的广播 */
    public static final String ACTION_DOWNLOAD_CHANGED = "patriarch.download.DownloadBroadcastReceiver";

    /**
     * The preference file name and key together locate the saved queue; renaming either leaves
     * tasks saved under the old name unread.
     */
    private static final String PREFS = "download_manager";
    private static final String KEY_LIST = "download_info_list";

    /** 全进程共用一个队列 */
    private static List<DownloadInfo> downloadInfoList;

    /**
     * Holds the application context, so a manager kept in a static field does not keep an Activity
     * alive.
     */
    private final Context mContext;

    public DownloadManager(Context context) {
        mContext = context.getApplicationContext();
        // Checks and fills the static list under the class lock, so concurrent first constructions
        // load from storage once and every later instance shares that list.
        synchronized (DownloadManager.class) {
            if (downloadInfoList == null) {
                downloadInfoList = load(mContext);
            }
        }
    }

    private static List<DownloadInfo> load(Context context) {
        // A missing key gives null, which skips parsing and leaves an empty queue.
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LIST, null);
        List<DownloadInfo> list = null;
        if (json != null) {
            try {
                // The anonymous TypeToken subclass carries the ArrayList<DownloadInfo> type, so
                // Gson builds DownloadInfo elements rather than generic maps.
                list = new Gson().fromJson(json, new TypeToken<ArrayList<DownloadInfo>>() {
                }.getType());
            } catch (RuntimeException e) {
                // Malformed JSON makes Gson throw a RuntimeException; it is only logged, and the
                // queue starts empty instead of construction failing.
                e.printStackTrace();
            }
        }
        // Also covers stored JSON that parses to null, so callers never get a null list.
        return list == null ? new ArrayList<DownloadInfo>() : list;
    }

    /**
     * Rewrites the whole queue on each call; there is no incremental update.
     */
    private void save() throws DbException {
        try {
            String json;
            // Serializes under the lock so the JSON is a consistent snapshot, then writes outside
            // the lock to keep it held briefly.
            synchronized (DownloadManager.class) {
                json = new Gson().toJson(downloadInfoList);
            }
            SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes the file in the
            // background without reporting errors.
            sp.edit().putString(KEY_LIST, json).apply();
        } catch (RuntimeException e) {
            // Serialization and preference failures surface as the same checked DbException that
            // the public methods declare.
            throw new DbException(e);
        }
    }

    /** 队列里的任务数 */
    public int getDownloadInfoListCount() {
        synchronized (DownloadManager.class) {
            return downloadInfoList.size();
        }
    }

    /** 队列里的任务 */
    public List<DownloadInfo> getDownloadInfoList() {
        synchronized (DownloadManager.class) {
            // The copy lets callers iterate while other threads add or remove tasks, but it holds
            // the same DownloadInfo instances, so changing one changes the queued task.
            return new ArrayList<>(downloadInfoList);
        }
    }

    /** 添加并开始一个下载 */
    public void addNewDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename,
                               int type, RequestCallBack<File> callback) throws DbException {
        // Creates a new HttpUtils for this one task; otherwise behaves exactly like
        // addDownloadImgs.
        addDownloadImgs(url, fileName, target, autoResume, autoRename, type, callback, new HttpUtils());
    }

    /** 添加并开始一个下载，用给定的HttpUtils（批量下载共用一个线程池） */
    public void addDownloadImgs(String url, String fileName, String target, boolean autoResume, boolean autoRename,
                                int type, RequestCallBack<File> callback, HttpUtils http) throws DbException {
        DownloadInfo info = new DownloadInfo();
        // A random UUID gives each task its own id even when the same URL and path are queued
        // twice; duplicates are not checked.
        info.id = UUID.randomUUID().toString();
        info.downloadUrl = url;
        info.fileName = fileName;
        info.fileSavePath = target;
        info.autoResume = autoResume;
        info.autoRename = autoRename;
        info.type = type;
        // Saved as WAITING; start() switches the state to LOADING only in memory, so the stored
        // state stays WAITING until the next save.
        info.state = DownloadInfo.STATE_WAITING;
        synchronized (DownloadManager.class) {
            downloadInfoList.add(info);
        }
        // Persists before starting, so the task is on disk even if the process dies during the
        // download.
        save();
        start(info, callback, http);
    }

    /** 继续队列里没有在下载的任务 */
    public void downloadImg() {
        HttpUtils http = new HttpUtils();
        // Sets the request thread pool size to two for these resumed downloads.
        http.configRequestThreadPoolSize(2);
        for (DownloadInfo info : getDownloadInfoList()) {
            // Restarts tasks whose handler is null (failed or stopped) or cancelled, and leaves
            // running tasks alone; resumed tasks get no caller callback.
            if (info.handler == null || info.handler.isCancelled()) {
                start(info, null, http);
            }
        }
    }

    /**
     * Marks the task LOADING and starts the download, storing the returned handler on the task so
     * later calls can cancel it or see that it was cancelled; callback may be null and each event
     * is passed on only when it is not.
     */
    private void start(final DownloadInfo info, final RequestCallBack<File> callback, HttpUtils http) {
        info.state = DownloadInfo.STATE_LOADING;
        info.handler = http.download(info.downloadUrl, info.fileSavePath, info.autoResume, info.autoRename,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Progress lives on the shared DownloadInfo, so every holder of a queue
                        // copy sees it; for example, total 2,000,000 and current 500,000 means 25
                        // percent.
                        info.fileLength = total;
                        info.progress = current;
                        if (callback != null) {
                            callback.onLoading(total, current, isUploading);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        File file = responseInfo.result;
                        try {
                            // Removing the finished task also saves the queue and sends the change
                            // broadcast; a save failure is only logged, so the media scan and the
                            // caller's callback still run.
                            removeDownload(info);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (file != null) {
                            // Registers the saved file with the media scanner so gallery apps list
                            // it; skipped when the result carries no file.
                            MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, null);
                        }
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        info.state = DownloadInfo.STATE_FAILURE;
                        // Clearing the handler marks the task as one downloadImg will restart.
                        info.handler = null;
                        if (callback != null) {
                            callback.onFailure(error, msg);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        // The handler stays set but reports cancelled, which downloadImg also
                        // treats as restartable.
                        info.state = DownloadInfo.STATE_STOPPED;
                        if (callback != null) {
                            callback.onCancelled();
                        }
                    }
                });
    }

    /** 取消并移除一个任务 */
    public void removeDownload(DownloadInfo info) throws DbException {
        // Cancels only a handler that exists and is not already cancelled, before the task is
        // dropped.
        if (info.handler != null && !info.handler.isCancelled()) {
            info.handler.cancel();
        }
        synchronized (DownloadManager.class) {
            // List.remove matches by equals on DownloadInfo.
            downloadInfoList.remove(info);
        }
        save();
        Intent intent = new Intent(ACTION_DOWNLOAD_CHANGED);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /** 停止所有下载（任务留在队列里） */
    public void stopAllDownload() throws DbException {
        // Iterates a copy, so tasks added during the loop are not stopped.
        for (DownloadInfo info : getDownloadInfoList()) {
            if (info.handler != null && !info.handler.isCancelled()) {
                info.handler.cancel();
            }
            // Every listed task, failed ones included, ends with no handler and STOPPED, so a
            // later downloadImg restarts all of them.
            info.handler = null;
            info.state = DownloadInfo.STATE_STOPPED;
        }
        // One save after the loop stores all the STOPPED states together.
        save();
    }
}
