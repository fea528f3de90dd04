/*
 * Owns the shared DownloadManager: getDownloadManager creates it on first use and starts this
 * unbound service when it is not marked as running, and onDestroy stops every download while
 * leaving the tasks queued.
 */
package patriarch.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;

/**
 * 后台下载服务：持有下载队列，服务结束时停止所有下载
 */
public class DownloadService extends Service {

    private static DownloadManager DOWNLOAD_MANAGER;

    private static boolean SERVICE_STARTED;

    /** 取得下载队列；服务没有运行时启动它 */
    public static DownloadManager getDownloadManager(Context appContext) {
        if (DOWNLOAD_MANAGER == null) {
            DOWNLOAD_MANAGER = new DownloadManager(appContext);
        }
        // The flag is reset in onDestroy, so the first call after the service ends starts it
        // again.
        if (!SERVICE_STARTED) {
            SERVICE_STARTED = true;
            appContext.startService(new Intent(appContext, DownloadService.class));
        }
        return DOWNLOAD_MANAGER;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        SERVICE_STARTED = false;
        if (DOWNLOAD_MANAGER != null) {
            try {
                DOWNLOAD_MANAGER.stopAllDownload();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
