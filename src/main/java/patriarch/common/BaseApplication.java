/*
 * Process-wide setup and shared state for the parent app. onCreate configures the network library,
 * request signing, storage and reflected business modules, then reads the Wi-Fi-only setting and
 * keeps network flags current through a connectivity receiver. The activity lifecycle callbacks
 * count started activities; when the count drops to zero or the UI is hidden, a background event
 * is posted on EventBus, and the next activity start posts a foreground event, checks for a new
 * version from the main screen and restarts the upload service if needed. Static helpers format
 * refresh times and dates and show reusable toasts.
 */
package patriarch.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.melvelor.data.DataLibrary;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpLibrary;
import com.melvelor.http.HttpManager;
import com.eldevio.common.ApiHttpSign;
import com.melvelor.common.HttpSign;
import com.eldevio.common.IComponentApplication;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ServiceRunningUtil;
import com.eldevio.common.utils.ZLog;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.config.AppConfig;
import patriarch.home.MainActivity;
import patriarch.home.entity.SoftInfoEntity;
import patriarch.home.login.UpdateManager;
import patriarch.home.util.BuglyManager;
import patriarch.home.util.JsonUtil;
import patriarch.monitor.CrashManager;
import patriarch.monitor.data.CrashExceptionManager;
import patriarch.upload.service.UploadFileService;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Started-but-not-stopped activity count: raised in onActivityStarted and lowered in
     * onActivityStopped, so zero means no screen is visible.
     */
    private int appCount;

    /**
     * Assigned in onCreate and not read anywhere in the shown code.
     */
    private static BaseApplication mApplication;

    public static int badgeCount = 0;

    public static Boolean S_IsWifiConnection = false;// wifi是否可用

    public static Boolean S_IsMobileConnection = false;// 移动网络是否可用

    public static Boolean S_IsJustWifi = false;//是否是只用wifi模式

    public static Boolean IsSwitchStuedntClass = true;

    public static boolean IsQuit = false;

    public static boolean isUploadYearBook = false;//成长纪念册是否正在上传

    public static String PREF_ITEM_FILE_URL = "pref_item_file_url";

    /**
     * Set by onTrimMemory or stopChatConnection and cleared by startChatConnection;
     * onActivityStarted runs its foreground work only while it is true.
     */
    private boolean isBackground;

    private static Context currentContext;

    /**
     * Filled only when MainActivity starts while the app is in the background, and handed to
     * UpdateManager as the screen for the update prompt.
     */
    private AppCompatActivity mActivity;

    //更新APP SOFT
    Handler handler = new MyHandler(mActivity);

    private static final HashMap<String, Integer> mUpdateMap = new HashMap<String, Integer>();

    /**
     * Fully qualified class names that modulesApplicationInit instantiates by reflection at
     * startup.
     */
    private static final String[] MODULE_LIST = new String[]{"com.eldevio.common.BaseApp"};

    /**
     * Returns null until onCreate has stored the application context, so calls made earlier in
     * startup must not depend on it.
     */
    public static Context getContext() {
        return currentContext;
    }

    public static HashMap<String, Integer> getmUpdateMap() {
        return mUpdateMap;
    }

    public static void delBadgeCount() {
        badgeCount = 0;
    }

    //句柄
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued for this
         * handler.
         */
        private final WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            this.weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = weakReference.get();
            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
        }
    }

    //此方法需要放在最开始执行
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can be loaded by everything that
        // follows.
        MultiDex.install(this);
    }

    /**
     * One cached toast per kind, so repeated calls reuse the same instance instead of stacking new
     * ones.
     */
    public static Toast baseErrorToast;
    public static Toast baseResIdToast;
    public static Toast baseStringToast;

    @Override
    public void onCreate() {
        super.onCreate();
        // 配置网络接口
        SoftMethod.isRelease = Boolean.parseBoolean(getString(R.string.release));
        ZLog.d("配置的服务器 "+getString(R.string.release));
        //网络，暂一直在用
        HttpLibrary.getInstance().init(this, AppConfig.AppID, SoftMethod.getRefreshToken());
        // 接口签名：应用id与取服务器时间的地址（签名密钥不在源码中）
        new ApiHttpSign(this, SoftMethod.getServerTimeUrl(), AppConfig.AppID, "");
        // 上传通道（OSS配置、转码）的签名，同样的应用id与服务器时间地址
        new HttpSign(this, SoftMethod.getServerTimeUrl(), AppConfig.AppID, "");
        // 数据库加配置文件存储
        DataLibrary.getInstance().init(this);
        // 初始化业务模块
        modulesApplicationInit();
        //生命周期回调
        registerActivityLifecycleCallbacks(this);
        mApplication = this;
        currentContext = getApplicationContext();
        // Stored as a generic object with a default of false; converting through toString lets a
        // missing or unexpected type still parse.
        Object userIsJustWifi = SPUtils.get(
                BaseApplication.this,
                GetResourcesUtils.getResourcesString(BaseApplication.this,
                        R.string.key_user_info),
                GetResourcesUtils.getResourcesString(BaseApplication.this,
                        R.string.key_UserIsJustWifi),
                false);
        S_IsJustWifi = Boolean.parseBoolean(userIsJustWifi.toString());
        // wifi、移动网络是否可用：启动时读取，网络变化时更新
        BroadcastReceiver networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                S_IsWifiConnection = NetConnectUtils.isWifi(context);
                // Mobile counts only when connected and not on Wi-Fi, so at most one of the two
                // flags is true.
                S_IsMobileConnection = NetConnectUtils.isConnected(context) && !S_IsWifiConnection;
            }
        };
        // Called once by hand so the flags are correct from startup rather than only after the
        // first connectivity broadcast; the receiver body ignores the intent, so null is accepted.
        networkReceiver.onReceive(this, null);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // 友盟预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", BuglyManager.getInstance().getChannel());

        //崩溃日志服务初始化
        if (SoftMethod.isRelease){
            CrashManager.getInstance().init();
            // 上报之前保存的崩溃记录
            CrashExceptionManager.getInstance().checkException();
        }

        // Cleared at every process start, so in getSoftInfo a same-version result shows the dialog
        // unless this flag is set true later in the process.
        LocalStorage.setIsMustAuto(false);
    }

    //获取上次刷新时间,当前时间 动态刷新时间
    public static String getLastUpdateTime(long nowTime, long lastTime){
        long curStamp = nowTime - lastTime;
        if(curStamp < 60000){
            return "上次刷新：刚刚";
        }else if(curStamp < 3600000) { // 小于60 分钟
            // A gap of 150000 ms gives 150000/60/1000 = 2, so "2分钟前".
            return "上次刷新：" + ( (int)curStamp / 60 / 1000) + "分钟前";
        }else if(curStamp < 216000000){ // 小于 60 小时
            // A gap of 7200000 ms gives 2 hours; any gap here is below 216000000, so the int cast
            // cannot overflow.
            return "上次刷新：" + ( (int) curStamp / 60 / 60 / 1000) + "小时前";
        }else {
            // Division is done on the long before the cast; 259200000 ms gives 3 days.
            return "上次刷新：" + ( (int) (curStamp /24 / 60 / 60 / 1000)) + "天前";
        }
    }

    //根据时间戳返回时间
    public static String getDate(long timeStamp) {
        //判断是10位还是13位
        if(String.valueOf(timeStamp).length() == 10) {
            timeStamp *= 1000;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(timeStamp);
    }

    /**
     * Toast: 网络连接失败
     */
    public static void showErrorNetworkToast(){
        // The message text is fixed when the toast is first created; later calls only show it
        // again.
        if(baseErrorToast == null){
            baseErrorToast = Toast.makeText(currentContext, getContext().getResources().getString(R.string.title_network_connection_error_imsg), Toast.LENGTH_SHORT);
        }
        baseErrorToast.show();
    }

    /**
     * Toast：详情信息 - ResId
     * @param resIdMsg 内容文本 - ResId
     */
    public static void showResIdMsgToast(int resIdMsg){
        // On reuse, only the text is replaced, so a rapid second call updates the toast already on
        // screen.
        if(baseResIdToast == null){
            baseResIdToast = Toast.makeText(currentContext, getContext().getResources().getString(resIdMsg), Toast.LENGTH_SHORT);
            baseResIdToast.setGravity(Gravity.CENTER, 0, 0);
        }else {
            baseResIdToast.setText( getContext().getResources().getString(resIdMsg));
            baseResIdToast.setGravity(Gravity.CENTER, 0, 0);
        }
        baseResIdToast.show();
    }

    /**
     * Toast：详情信息 - 字符串
     * @param strMsg 内容文本 - 字符串文本
     */
    public static void showStringMsgToast(String strMsg){
        if(baseStringToast == null){
            baseStringToast = Toast.makeText(currentContext, strMsg, Toast.LENGTH_SHORT);
            baseStringToast.setGravity(Gravity.CENTER, 0, 0);
        }else {
            baseStringToast.setText( strMsg);
            baseStringToast.setGravity(Gravity.CENTER, 0, 0);
        }
        baseStringToast.show();
    }


    //系统内存回收回调，界面隐藏时视为进入后台
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The hidden-UI level fires once every screen of the app is hidden, which is treated here
        // as entering the background.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isBackground = true;
            stopChatConnection();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.appCount++;
        // Only the first start after a background switch does this work; starts between screens
        // while in the foreground skip it.
        if (isBackground) {//后台切前台
            startChatConnection();
            badgeCount = 0;
            // The class is matched by simple name, so only a class named MainActivity triggers the
            // version check.
            if(activity.getClass().getSimpleName().equals("MainActivity")){
                mActivity = (AppCompatActivity) activity;
                upDateAppInfo();//版本更新
            }

            if (!ServiceRunningUtil.isServiceRunning(this, UploadFileService.class.getSimpleName())) {
                // Without the main screen alive, the upload service is not restarted.
                if(MainActivity.instance == null)
                    return;

                try {
                    ZLog.e("后台重新切回到前台");
                    //启动服务的时候设置一个后台服务的标志符
                    Intent intent = new Intent(activity, UploadFileService.class);
                    // The flag tells the service it was started on return from the background.
                    intent.putExtra(UploadFileService.SERVICE_BACKGROUND, true);
                    startService(intent);
                } catch (Exception e) {
                    ZLog.e("后台回到前台 " + e.toString());
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --this.appCount;//每有一个activity stopped就减一
        // Reaching zero means every activity has stopped, so a background event is posted.
        if (this.appCount == 0) {//当所有的activity全部stopped就说明程序转入了后台
            stopChatConnection();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 通知应用进入后台
     */
    private void stopChatConnection() {
        isBackground = true;
        // Subscribers receive this string event to react to the app going to the background.
        EventBus.getDefault().post(new EventData<String>("typeApplicationPuse"));
    }

    /**
     * 通知应用回到前台
     */
    private void startChatConnection() {
        isBackground = false;
        EventBus.getDefault().post(new EventData<String>("typeApplicationResumed"));
    }

    //init module
    private void modulesApplicationInit() {
        // Each name is loaded and built with its no-argument constructor; a missing or unbuildable
        // class is logged and skipped, and only instances of IComponentApplication get init.
        for (String moduleClassName : MODULE_LIST) {
            try {
                Class<?> cls = Class.forName(moduleClassName);
                Object obj = cls.newInstance();
                if (obj instanceof IComponentApplication) {
                    ((IComponentApplication) obj).init(this);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /*是否有新版本*/
    private void upDateAppInfo() {
        // Builds the version-query URL from the app ID, installed version code and current child
        // ID.
        String getApkVersion = SoftMethod.getSoftInfo(AppConfig.AppID, AppUtils.getVersionCode(getContext()),
                GlobalVariable.getGlobalVariable().getCurrentChildId(), "1");
        getSoftInfo(getApkVersion);
    }

    /**
     * 是否有新版本
     */
    private void getSoftInfo(final String httopath) {
        ZLog.d("获取版本更新网址"+httopath);
        HttpManager.getInstance().get(httopath, new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                ZLog.e("获取最新的软件版本:" + json);

                SoftInfoEntity data = JsonUtil.fromJson(json, new SoftInfoEntity(), httopath);
                // A failed parse, a non-200 code or missing data ends the check without any
                // change.
                if (data == null || data.getCode() != 200 || data.getData() == null) return;

                // The server's API address is stored even when no new version is offered.
                GlobalVariable.getGlobalVariable().setApiUrl(data.getData().getApiUrl());

                if (data.getData().getNewVersion() == null) return;

                // For a version already seen, the dialog appears again only if the must-auto flag
                // is false or the upgrade is mandatory; a newly seen version is saved, the flag is
                // cleared and the dialog is shown.
                if (LocalStorage.getVersionNum() == data.getData().getNewVersion().getVersionNum()) {
                    if (!LocalStorage.getIsMustAuto() || data.getData().getNewVersion().isMustUpgrade()) {
                        showUpdateApp(data.getData());
                    }
                } else {
                    LocalStorage.setVersionNum(data.getData().getNewVersion().getVersionNum());
                    LocalStorage.setIsMustAuto(false);
                    showUpdateApp(data.getData());
                }

            }

            @Override
            public void onError(int errorNo, String strMsg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

        });
    }

    /*更新*/
    private void showUpdateApp(SoftInfoEntity.DataBean dataBean) {
        // The download target is a fixed file name under the path from GrowingUtil, so each
        // download overwrites the previous one.
        String temppath = GrowingUtil.getAbsolutePath() + "/teacher.apk";
        String contents = dataBean.getNewVersion().getUploadLog();
        // Mandatory upgrade is passed as 1 and optional as 0.
        new UpdateManager(getContext(),
                dataBean.getNewVersion().getDownloadPath(), temppath, handler, mActivity, contents,
                dataBean.getNewVersion().isMustUpgrade() ? 1 : 0, dataBean.getNewVersion().getVersionNum(),
                dataBean.getNewVersion().isAppStoreUpgrade()).checkUpdate();
    }
}
