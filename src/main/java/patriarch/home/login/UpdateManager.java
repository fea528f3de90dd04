/*
 * Checks that the update URL can be reached, then shows a dialog with the update log. On confirm,
 * it either opens the app market or downloads the APK to the save path and starts the system
 * installer. Results come back through handlers. The reachability thread posts to handler, and the
 * download thread posts progress, finish and error codes to mHandler. Both report the outcome to
 * the caller's overHandler: 0 for failure or skip, 1 for a finished download. The dialog's views
 * reach this class only through the OnInitLister callback, so the view fields stay null until the
 * dialog fragment creates its view.
 */
package patriarch.home.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.melvelor.data.mmkv.LocalStorage;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.ScreenUtils;
import patriarch.home.util.MarketUtils;

/**
 * 功能：检测软件更新功能
 */

public class UpdateManager {
    /* 更新日志 */
    private String updateLogs;
    /**
     * Only when this is 0 does the dialog show the cancel button and wire it up; any other value
     * leaves the user with the update button alone.
     */
    private int IsMust = 1;                                               //0：非强制更新，可取消 1：强制更新
    /**
     * Saved to LocalStorage when the user skips an optional update.
     */
    private int newVersionCode = -1;
    /**
     * Result codes sent from the reachability thread to handler.
     */
    private static final int CONNECT_FAILED = 0;
    private static final int CONNECT_SUCCESS = 1;

    /**
     * Codes for mHandler; DOWNLOAD shares the value 1 with CONNECT_SUCCESS, but they go to
     * different handlers, so they do not clash.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int ERROR_INFO = 3;
    /* 下载保存路径 */
    private String mSavePath;
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean cancelUpdate = false;

    /**
     * May be replaced by the application context in installApk if null.
     */
    private Context mContext;
    /* 更新进度条 */
    private ProgressBar progressBar;
    /**
     * Shared singleton fragment from DialogUpdateApp.getInstance(); the four view fields below are
     * assigned from its onInit callback.
     */
    private DialogUpdateApp mDownloadDialog; // dialong 展示
    private TextView tvUpdate; // 更新or安装进度提示按钮
    private TextView tvCancel; //取消
    private TextView tvUpdateContent; // 更新内容
    /**
     * The same URL is used both for the reachability probe and as the download source.
     */
    private String mUpdatePath;
    /**
     * Owned by the caller; receives 0 when the connection fails, the user skips, or the download
     * errors, and 1 just before installation starts.
     */
    Handler overHandler;
    private AppCompatActivity mActivity;
    /*是否是应用商店更新*/
    private boolean isAppStoreUpgrade = false;

    /**
     * Only stores the arguments; nothing happens until checkUpdate is called.
     */
    public UpdateManager(Context context, String updatePath, String savePath, Handler handler, AppCompatActivity activity, String updateLogs, int IsMust, int newVersionCode, boolean isAppStoreUpgrade) {
        this.mContext = context;
        this.mUpdatePath = updatePath;
        this.mSavePath = savePath;
        this.overHandler = handler;
        this.mActivity = activity;
        this.updateLogs = updateLogs;
        this.IsMust = IsMust;
        this.newVersionCode = newVersionCode;
        this.isAppStoreUpgrade = isAppStoreUpgrade;

    }

    /**
     * 检测软件更新
     */
    public void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The connection is opened and closed only to test reachability; any
                    // exception, including a malformed URL, counts as CONNECT_FAILED.
                    URL urls = new URL(mUpdatePath);
                    HttpURLConnection conns = (HttpURLConnection) urls.openConnection();
                    conns.connect();
                    conns.setConnectTimeout(5000);
                    conns.disconnect();
                    Message msg = new Message();
                    msg.what = CONNECT_SUCCESS;
                    handler.sendMessage(msg);
                } catch (Exception e1) {
                    Message msg = new Message();
                    msg.what = CONNECT_FAILED;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 处理连接检测结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success moves on to the notice dialog; failure lets the caller continue as if no
            // update were offered.
            switch (msg.what) {
                case CONNECT_SUCCESS:
                    showNoticeDialog();
                    break;
                case CONNECT_FAILED:
                    overHandler.sendEmptyMessage(0);
                    break;
                default:
                    break;
            }
        }
    };

    private void showNoticeDialog() {
        // Setting the callback on the shared instance replaces any earlier one; it fires when the
        // fragment inflates its view, not here.
        mDownloadDialog = DialogUpdateApp.getInstance().setInitLister(new DialogUpdateApp.OnInitLister() {
            @Override
            public void onInit(DialogUpdateApp downloadDialog, ProgressBar seekBar, TextView tv, TextView tv_content, TextView bt_cancel) {
                progressBar = seekBar;
                tvUpdate = tv;
                tvUpdateContent = tv_content;
                tvCancel = bt_cancel;
                // This text doubles as a state flag: the click handler starts a download only
                // while the button still shows it, so once it turns into progress text, repeated
                // taps do nothing.
                tvUpdate.setText("立即更新");
                progressBar.setVisibility(View.GONE);
                tvUpdateContent.setText(updateLogs);
                if (IsMust == 0) {
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Skipping records the skip and the offered version in LocalStorage,
                            // then reports 0 to the caller.
                            LocalStorage.setIsMustAuto(true);
                            LocalStorage.setVersionNum(newVersionCode);
                            mDownloadDialog.dismiss();//非强制更新，取消本次更新
                            overHandler.sendEmptyMessage(0);
                        }
                    });
                }
                tvUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stays false when this is not a store upgrade or startMarket throws, so
                        // control falls through to the in-app download.
                        boolean marketOpened = false;
                        try{
                            if(isAppStoreUpgrade){
                                marketOpened = MarketUtils.getTools().startMarket(mActivity);
                            }
                        }catch (Exception e){
                            ZLog.d("跳转应用商店异常 "+ e.getMessage());
                        }
                        if((isAppStoreUpgrade && marketOpened)){
                          //已跳转应用商店升级，无需下载
                        }else if (tvUpdate.getText().equals("立即更新")) {
                            // 开始下载
                            downloadApk();
                            progressBar.setVisibility(View.VISIBLE);
                            // Hiding cancel once the download starts means an optional update
                            // cannot be skipped mid-download.
                            tvUpdate.setText("更新进度：0%");
                            if (IsMust == 0) {
                                tvCancel.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });

        // Avoids showing the shared instance a second time while it is already on screen.
        if (!mDownloadDialog.isVisible())
            mDownloadDialog.show(mActivity.getSupportFragmentManager(), "DialogUpdateApp");
    }


    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {

                // Resolving the absolute string against itself yields the same URL.
                URL url = new URL(new URL(mUpdatePath), mUpdatePath);
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();

                // 创建输入流
                InputStream is = conn.getInputStream();
                // Any existing file at the save path is overwritten.
                File file = new File(mSavePath);
                FileOutputStream fos = new FileOutputStream(file);
                int count = 0;
                byte buf[] = new byte[1024];
                // Progress example: with a content length of 2048, the first 1024-byte read gives
                // count 1024 and progress (1024/2048)*100 = 50. A read of 0 or less marks the end
                // and sends DOWNLOAD then DOWNLOAD_FINISH.
                do {
                    int numRead = is.read(buf);

                    count += numRead;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    if (numRead <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    fos.write(buf, 0, numRead);
                } while (!cancelUpdate);//取消时停止下载
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                // Both exception kinds produce the same ERROR_INFO message carrying the error text
                // for the toast.
                Message msg = new Message();
                msg.what = ERROR_INFO;
                msg.obj="下载文件时出现错误，错误信息为："+e.getMessage();
                mHandler.sendMessage(msg);
            } catch (IOException e) {
                Message msg = new Message();
                msg.what = ERROR_INFO;
                msg.obj="下载文件时出现错误，错误信息为："+e.getMessage();
                mHandler.sendMessage(msg);
            }

            // 取消下载对话框显示
            if (mDownloadDialog != null) {
                // Runs after success, cancellation and error alike.
                mDownloadDialog.dismiss();
            }
        }

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs UpdateManager; that is where the UI updates run.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages are dropped if the dialog was never created, since the view fields would
            // still be null.
            if(mDownloadDialog == null){
                return;
            }
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条
                    progressBar.setProgress(progress);
                    tvUpdate.setText("更新进度：" + progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    overHandler.sendEmptyMessage(1);
                    installApk();
                    break;
                case ERROR_INFO:
                    ToastUtils.shortToastMessage(mContext, msg.obj.toString());
                    overHandler.sendEmptyMessage(0);
                break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * 安装APK文件
     */
    private void installApk() {
        // Falls back to the application context; the install intents carry FLAG_ACTIVITY_NEW_TASK,
        // so a non-activity context can start them.
        if (mContext==null){
            mContext = BaseApplication.getContext();
        }

        File apkfile = new File(mSavePath);
        // Returns silently when the file is absent; overHandler receives nothing from here.
        if (!apkfile.exists()) {
            return;
        }
        //将文件的权限设置为604
        try {
            String[] command = {"chmod", "604", mSavePath};
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.melvelor.patriarch.fileprovider", new File(apkfile.toString()));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Holds one shared instance that cannot be cancelled by touch or the back key; its height is
     * set to two fifths of the screen height.
     */
    public static class DialogUpdateApp extends DialogFragment {

        private static DialogUpdateApp instance;
        private TextView tvUpdate, tvUpdateContent;
        private TextView tvCancel;
        private ProgressBar progressBar;
        private OnInitLister initLister;

        public interface OnInitLister {
            void onInit(DialogUpdateApp downloadDialog, ProgressBar seekBar, TextView tv, TextView content, TextView bt_cancel);
        }

        /**
         * Lazily creates the single instance, so every caller shares the same fragment and its
         * last registered callback.
         */
        public static DialogUpdateApp getInstance() {
            if (instance == null) {
                instance = new DialogUpdateApp();
            }
            return instance;
        }

        public DialogUpdateApp setInitLister(OnInitLister initLister) {
            this.initLister = initLister;
            return this;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The views exist only after inflation, which is why they are handed out through the
            // callback rather than read directly.
            View contentView = inflater.inflate(R.layout.activity_update_dialog, container, false);
            initView(contentView);
            return contentView;
        }

        // 初始化控件
        private void initView(View contentView) {
            tvUpdate = (TextView) contentView.findViewById(R.id.tv_update_progress);
            tvCancel = (TextView) contentView.findViewById(R.id.tv_update_cancel);
            progressBar = (ProgressBar) contentView.findViewById(R.id.update_progress);
            tvUpdateContent = (TextView) contentView.findViewById(R.id.tv_update_content_log);
            // The progress bar starts hidden; the callback decides what is visible next.
            progressBar.setVisibility(View.GONE);
            // Without a callback, the views keep their layout defaults.
            if (this.initLister != null) {
                this.initLister.onInit(this, progressBar, tvUpdate, tvUpdateContent, tvCancel);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dia = super.onCreateDialog(savedInstanceState);
            dia.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dia.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // Together with the next line, this stops the dialog being dismissed by a tap outside;
            // only code can close it.
            dia.setCancelable(false);
            dia.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dia.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            // Example: a screen height of 1920 gives a window height of 1920*2/5 = 768.
            params.height = ScreenUtils.getScreenHeight(BaseApplication.getContext()) * 2 / 5;
            dia.getWindow().setAttributes(params);
            return dia;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Returning true for BACK consumes the key so it cannot close the dialog; any other
            // key returns false and is handled normally.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
