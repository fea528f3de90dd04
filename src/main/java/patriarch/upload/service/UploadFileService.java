/*
 * Android service that runs upload threads in a separate thread pool for each task, driven by
 * EventBus messages. onCreate registers for events and creates the task-to-pool map. In foreground
 * mode, onStartCommand polls every second until the OSS endpoint is known, then checks pending
 * upload tasks and removes abandoned OSS files. Message types 0–2 queue a thread in its task's
 * pool, type 3 stops every pool, and type 4 stops one task's pool.
 */
package patriarch.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.melvelor.httpupload.HttpUploadThread;
import com.eldevio.common.utils.ZLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.upload.manage.UploadTaskManage;
import patriarch.upload.msg.HttpUploadThreadMsg;
import patriarch.upload.oss.ALiDeleteObject;
import patriarch.upload.oss.ALiOssConfig;

/**
 * 描述：文件上传服务
 */


public class UploadFileService extends Service {


    /**
     * Intent extra key. True means background mode, which skips the task check and the OSS
     * cleanup.
     */
    public static String SERVICE_BACKGROUND = "SERVICE_BACKGROUND";

    /**
     * Maps a task id to its pool, so one task can be stopped without touching the others. It is
     * changed from the EventBus background thread.
     */
    private Map<String, ThreadPoolExecutor> executorVideoMap = null;

    //是否后台执行
    private volatile boolean isBackground = false;


    public UploadFileService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as false, which means foreground mode.
            isBackground = intent.getBooleanExtra(SERVICE_BACKGROUND, false);
            if(!isBackground){
                //前台时检查任务，endpoint 未就绪则每秒重试
                Handler handler = new Handler();
                // new Handler() binds to the calling thread's looper, which is the main thread for
                // onStartCommand, so the check runs there after one second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(ALiOssConfig.getInstance().endpoint)) {
                            UploadTaskManage.getInstance().checkUploadTask();
                            //前台上传时顺便检查OSS是否有废弃的文件存在,有则删除
                            new ALiDeleteObject().deleteObject();
                        } else {
                            // Reposts this same Runnable, so polling keeps going every second
                            // until the endpoint is set. Each foreground start command begins its
                            // own polling chain.
                            new Handler().postDelayed(this, 1000);
                        }
                    }
                }, 1000);
            }
        }
        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which is why the intent is checked for null above.
        return START_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ZLog.e("上传服务准备运行");
        //注册事件
        EventBus.getDefault().register(this);
        if (executorVideoMap == null) {
            executorVideoMap = new HashMap<>();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveMsg(HttpUploadThreadMsg msg) {
        // Types 0, 1 and 2 are handled the same way. Types other than 0–4 are ignored.
        if (msg.getType() == 0 || msg.getType() == 1 || msg.getType() == 2) {
            executorVideo(msg.getTaskId(), msg.getUploadThread());
        }
        if (msg.getType() == 3) {
            //停止所有线程
            shutdown();
        }
        if (msg.getType() == 4) {
            //移除这一个任务的线程池
            killExecutor(msg.getTaskId());
        }
    }

    /**
     * 杀死线程池
     *
     * @param taskId 任务id
     */
    public void killExecutor(String taskId) {
        // shutdownNow interrupts the running threads and drops the queued ones. Removing the map
        // entry means a later message with the same id gets a fresh pool.
        if (executorVideoMap != null && executorVideoMap.containsKey(taskId)) {
            executorVideoMap.get(taskId).shutdownNow();
            executorVideoMap.remove(taskId);
        }
    }


    /**
     * 启动上传线程池
     */
    public void executorVideo(String taskId, HttpUploadThread uploadThread) {
        ZLog.e("文件上传入队线程池  " + taskId);
        if (executorVideoMap == null) {
            executorVideoMap = new HashMap<>();
        }
        ThreadPoolExecutor executor = null;
        if (executorVideoMap.containsKey(taskId)) {
            executor = executorVideoMap.get(taskId);
        } else {
            // With a bounded queue, extra threads are added only when the queue is full. For
            // example, the first thread runs and the next 2000 wait, so uploads for one task
            // normally run one at a time. The 2002nd submission starts a second thread, and once 3
            // threads run with 2000 queued, execute throws RejectedExecutionException. Idle extra
            // threads end after 2000 ms.
            executor = new ThreadPoolExecutor(1, 3, 2000, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(2000));
            executorVideoMap.put(taskId, executor);
        }
        executor.execute(uploadThread);
    }

    /**
     * 结束所有执行的线程
     */
    public void shutdown() {
        if (executorVideoMap != null) {
            for (String taskId : executorVideoMap.keySet()) {
                executorVideoMap.get(taskId).shutdownNow();
            }
            // The map is cleared after every pool is stopped, so later upload messages build new
            // pools.
            executorVideoMap.clear();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification, if the service was running in the
        // foreground.
        stopForeground(true);//停止前台服务--参数：表示是否移除之前的通知
        //注销事件
        EventBus.getDefault().unregister(this);
        ZLog.e("上传服务停止 onDestroy()");
    }
}
