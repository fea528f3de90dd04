/*
 * Runs the app's main screen: a bottom bar that swaps four lazily created fragments in one
 * container, a popup of shortcut actions, and the start of background work. onCreate builds the
 * views, binds and starts the chat service, selects the first tab, sets up the X5 web core and
 * push registration, and routes any pending push payload. One second later MyHandler replays
 * unsent uploads from SQLite. EventBus subscribers handle token expiry by wiping local user data
 * and returning to code login, and they update the badge, the pay banner and the selected tab. A
 * head photo change runs as prompt, pick, crop, upload and update, with headerMap carrying both
 * addresses between the steps.
 */
package patriarch.home;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melvelor.common.UploadFileModel;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.http.token.TokenInvalidMsg;
import com.melvelor.patriarch.wxapi.WXPayEntryActivity;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.api.HuaweiApiClient;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.model.SkipLoginPageMsg;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.StorageUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.LocalFileActivity;
import com.eldevio.media.LocalFileBundle;
import com.eldevio.media.shoot.CameraRecordingShootBundle;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.entity.LogInfoModel;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;
import com.yalantis.ucrop.UCrop;

import growing.push.PushDistributeUtils;
import growing.push.PushHelper;
import growing.push.PushMsgPageRoute;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import patriarch.R;
import patriarch.album.SendBlogActivity;
import patriarch.check_in_out_duty.ui.AddLeaveActivity;
import patriarch.common.AppUtils;
import patriarch.common.BaseApplication;
import patriarch.common.ChangeStudentDialog;
import patriarch.common.CustomPopupWindow;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.NetConnectUtils;
import patriarch.common.base.BaseAppCompatActivity;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.common.method.LaunchMethod;
import patriarch.common.method.SettingMethod;
import patriarch.common.method.StudentMethod;
import patriarch.download.DownloadManager;
import patriarch.download.DownloadService;
import patriarch.dynamic_album.AddDynamicAlbumActivity;
import patriarch.growthrecord.fragment.GrowthRecordFragment;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.home.login.SaveUserInfo;
import patriarch.interflow.ChatBinderInterface;
import patriarch.interflow.ChatService;
import patriarch.interflow.dal.ChatDAL;
import patriarch.model.AddMoodModel;
import patriarch.model.EventBusModel;
import patriarch.model.IsUpdateHeadPhotoModel;
import patriarch.model.MainMessageModel;
import patriarch.model.UpdateStudentPhotoModel;
import patriarch.more.MoreFragment;
import patriarch.more.safecard.EventSwitchHomeTab;
import patriarch.more.safecard.EventSwitchParentTab;
import patriarch.parentswork.ParentsWorkFragment;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.teachermanage.widget.MyUCropActivity;
import patriarch.upload.UploadFileDal;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;
import patriarch.upload.oss.ALiOssConfig;
import patriarch.upload.service.UploadFileService;
import patriarch.upload.xutilsupload.xUtilsUpload;

/**
 * Handles clicks from its own tab bar and from the popup items in the single onClick. The instance
 * field is published statically in onCreate and cleared on the double back press exit.
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private final String cameraFilePath = "";

    /**
     * Filled when the chat service connects through mConnection, and null until then.
     */
    public ChatBinderInterface mChatBinderInterface;
    private ImageButton btnImgHome;
    private ImageButton btnImgArticle;
    private ImageButton btnImgCommunication;
    private ImageButton btnImgAlbum;
    private RelativeLayout rtHomePay;
    private ImageButton imgClosePay;
    private TextView imgPay;
    private TextView tvNum;
    /**
     * Single worker thread that onCreate uses once, only to schedule message 0 on uploadHandler.
     * The message itself still runs on the main thread, where that handler was created.
     */
    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    private LinearLayout llTabHome;
    private LinearLayout llTabArticle;
    private LinearLayout llTabCommunication;
    private LinearLayout llTabAlbum;
    private LinearLayout llTabMenu;
    /**
     * Rebuilt each time the menu tab is tapped. Popup item clicks come back into onClick, which
     * uses this field, so it has to be built before those ids can arrive.
     */
    private CustomPopupWindow popupWindow = null;
    /**
     * Request codes that onActivityResult compares against to tell crop, picker and camera results
     * apart. SEL_LOCAL_PHOTO_CALL_BACK is given to the album picker.
     */
    private static final int FLAG_CLIP = 0x21e;
    private static final int FLAG_PHOTO = 0x21c;
    public static final int SEL_LOCAL_PHOTO_CALL_BACK = 0x69;
    public static final int FLAG_SELECT_CAMERA = 0x2776;
    /**
     * Set from outside through setOnPlayerControlListener. hideFragment calls it so playback stops
     * whenever the home fragment gets hidden.
     */
    private OnPlayerControlListener onPlayerControlListener;
    /**
     * Static handle to the live screen, set in onCreate and nulled only on the double back press
     * exit.
     */
    public static AppCompatActivity instance;
    public Intent uploadIntent = null;
    /**
     * Set by the first token-expiry event of either kind, after which later events are ignored.
     * Logout, data wipe and the jump to login therefore run at most once per activity instance.
     */
    private volatile boolean isTokenPast = false;
    /**
     * 华为Client
     */
    public static HuaweiApiClient mHuaweiClient;
    /**
     * Main-thread handler for the delayed tab-event post. onDestroy removes everything still
     * pending on it.
     */
    public Handler handler = new Handler();

    /**
     * 碎片
     */
    private Fragment mTabHome;
    /**
     * Each tab fragment is created on its first selection in setSelect and then only shown or
     * hidden. mTabBabyConter holds the MoreFragment at index 3, mParentsWork is index 2, and
     * mTabRecord is index 1.
     */
    private Fragment mTabBabyConter;
    private Fragment mParentsWork;
    private Fragment mTabRecord;
    // 修改图片相关
    private FileModel headerFileModel;
    /**
     * Output URI returned by the crop screen; its path is what gets uploaded.
     */
    private Uri imgCutPath;
    /**
     * Key 0 holds the child's current header address, stored when the dialog's update button is
     * tapped. Key 1 holds the uploaded crop's server path. The update request is sent only once
     * both keys exist, and the map is cleared after the server answers.
     */
    private final SparseArray<String> headerMap = new SparseArray<>();
    /**
     * Server save path of the photo being uploaded. It is set before the upload starts so the
     * callback can store it as key 1.
     */
    private String uploadHeaderUrl = "";
    /**
     * One progress dialog, reused across uploads until closeUploadHeadPhotoDialog drops it.
     */
    private ProgressDialog uploadDialog;
    private ChangeStudentDialog changeStudentDialog; // 修改头像UI
    /**
     * Application-wide download manager, fetched in lintDownloadTask. The double back press exit
     * stops all of its downloads.
     */
    private DownloadManager downloadManager;
    /**
     * Receives the chat service binder from the bind in initView and keeps it in
     * mChatBinderInterface.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            mChatBinderInterface = (ChatBinderInterface) service;
        }

        public void onServiceDisconnected(ComponentName name) {

        }

    };
    /**
     * Created during construction on the main thread, so its replay of unsent uploads runs there
     * as well.
     */
    private final Handler uploadHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android N upward the layout extends under a transparent status bar instead of a
        // translucent one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_growing_main);

        // Registered before tab setup and push routing, so events posted during start-up reach the
        // subscribers. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        instance = this;
        ZLog.d("首页进来了 SplashActivity");
        // initView has to run before setSelect, because setSelect sets icons on the buttons that
        // initView finds.
        initView();
        initEvent();
        setSelect(0);
        initTbs();
        initPush();
        // The pay banner's button opens the payment screen only when a network is connected;
        // otherwise it shows the shared network error toast. The close button only hides the
        // banner, which stays hidden until a type 1 MainMessageModel with value 0 shows it again.
        imgPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetConnectUtils.isConnected(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, WXPayEntryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    BaseApplication.showErrorNetworkToast();
                }
            }
        });
        imgClosePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtHomePay.setVisibility(View.GONE);
            }
        });
        //取消所有下推通知
        NotificationManager manager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification posted by this app once the main screen opens.
        if (manager != null) {
            manager.cancelAll();
        }
        lintDownloadTask();

        // The worker thread only queues message 0 with a one second delay. MyHandler then drains
        // the SQLite upload queues on the main thread.
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                uploadHandler.sendEmptyMessageDelayed(0, 1000);

            }
        });
        //提交隐私协议授权结果
        MobSDK.submitPolicyGrantResult(true);
        // Push routing and the photo prompt come after the views and services exist, since either
        // of them may start another screen.
        initPushDistribute();
        isUpdateStudentPhoto();
    }

    /**
     * 执行下载任务
     */
    private void lintDownloadTask() {
        downloadManager = DownloadService.getDownloadManager(MainActivity.this.getApplicationContext());

        // downloadImg is called only when BaseApplication reports Wi-Fi and the manager holds at
        // least one task. For example, with 3 tasks queued and Wi-Fi off, nothing starts.
        if (BaseApplication.S_IsWifiConnection && downloadManager.getDownloadInfoListCount() > 0) {
            downloadManager.downloadImg();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate. Dialogs are closed and message 0 is dropped so the upload
        // replay cannot fire after destruction. The chat service is unbound and stopped, EventBus
        // is unregistered, and the Huawei client is disconnected. The upload service is stopped
        // and its intent cleared, and any pending tab-event post is removed.
        super.onDestroy();
        LocalStorage.setIsMustAuto(false);
        closeUploadHeadPhotoDialog();
        uploadHandler.removeMessages(0);
        if (mConnection != null) {
            unbindService(mConnection);
        }
        Intent intent = new Intent(this, ChatService.class);
        stopService(intent);
        EventBus.getDefault().unregister(this);
        if (MainActivity.mHuaweiClient != null) {
            MainActivity.mHuaweiClient.disconnect();
        }
        if (uploadIntent != null) {
            stopService(uploadIntent);
            uploadIntent = null;
        }
        singleThreadPool = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 判断是否需要修改默认头像
     */
    private void isUpdateStudentPhoto() {
        // Asks the server, for the current child, whether the default head photo should be
        // replaced. Only a response status of 1 with non-empty data is parsed, and the dialog
        // opens only when the flag equals 1. JSON errors are printed and ignored; network failures
        // show the error toast.
        new HttpUtil().sendToKenPostAsyncRequest(LaunchMethod.postIsUpdateStudentPhoto(GlobalVariable.getGlobalVariable().getCurrentChildId()), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel httpResultModel = null;
                try {
                    httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    if (httpResultModel.getResponseStatus() == 1 && !TextUtils.isEmpty(httpResultModel.getData())) {
                        IsUpdateHeadPhotoModel isUpdateHeadPhotoModel = new Gson().fromJson(httpResultModel.getData(), IsUpdateHeadPhotoModel.class);
                        if (isUpdateHeadPhotoModel != null && isUpdateHeadPhotoModel.getIsUpdateHeadPhoto() == 1) {
                            showUpdateStudentHeaderDialog(isUpdateHeadPhotoModel.getReasonList());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }


    /**
     * 显示提示修改学生头像的dialog
     */

    private void showUpdateStudentHeaderDialog(List<String> isUpdateHeadPhotoModel) {
        // Closing first leaves changeStudentDialog null, so the null check below always builds a
        // fresh dialog with the current header and the reason list.
        closeUpdateStudentHeaderDialog();
        int appStatus = AppUtils.getAppStatus(BaseApplication.getContext(), MainActivity.class);
        if (appStatus != 1) return;// 应用状态不为 1 时不弹出
        if (changeStudentDialog == null) {
            changeStudentDialog = new ChangeStudentDialog(this, R.style.alert_dialog, GlobalVariable.getGlobalVariable().getCurrentChildHeader(), new ChangeStudentDialog.onUpdateBtnClickListener() {
                @Override
                public void updateBtnClick() {
                    // The update button opens the local picker for one image with FLAG_PHOTO. It
                    // also records the current header as key 0 of headerMap, so the later update
                    // request can send it as the full photo.
                    new LocalFileBundle.LocalFileBundleBuilder()
                            .setActivity(MainActivity.this)
                            .setLoaderType(1)
                            .setSelFileNum(1)
                            .setRequestCode(FLAG_PHOTO)
                            .build()
                            .startActivityForResult();
                    headerMap.put(0, GlobalVariable.getGlobalVariable().getCurrentChildHeader());
                }

            }, isUpdateHeadPhotoModel);
            // Nulls the reference on dismissal so the next prompt creates a new dialog.
            changeStudentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    closeUpdateStudentHeaderDialog();
                }
            });
            changeStudentDialog.show();
        }
    }

    private void closeUpdateStudentHeaderDialog() {
        // Dismisses only a dialog that is showing, but in every case leaves the reference null.
        if (changeStudentDialog != null && changeStudentDialog.isShowing()) {
            changeStudentDialog.dismiss();
            changeStudentDialog = null;
        } else if (changeStudentDialog != null) {
            changeStudentDialog = null;
        }
    }

    /**
     * 统一的消息分发
     */
    private void initPushDistribute() {
        // Reads the pending push type and ids held in GlobalVariable and resets them at once. This
        // payload is therefore routed a single time, and a later call finds type 0 and does
        // nothing.
        int pushTypeVal = GlobalVariable.getGlobalVariable().getPushType();
        String pushIdStr = GlobalVariable.getGlobalVariable().getPushIds();
        GlobalVariable.getGlobalVariable().setPushType(0);
        GlobalVariable.getGlobalVariable().setPushIds("");
        String stuId = null;

        //先取stuid，对应直接跳转的就不适配了
        if (pushTypeVal != 18 && pushTypeVal != 17 && pushTypeVal != 19 && pushTypeVal != 23) {
            // For every type except 17, 18, 19 and 23, the first id must be a student id. An empty
            // id string or an empty student id stops routing entirely. A student different from
            // the current one is switched to before the page opens. A NullPointerException here,
            // such as one from a null current child id, also aborts routing.
            try {

                if (TextUtils.isEmpty(pushIdStr)) {
                    return;
                }
                stuId = PushDistributeUtils.getInstance(this).getOneId(pushIdStr);
                if (TextUtils.isEmpty(stuId)) {
                    return;
                }
                if (!GlobalVariable.getGlobalVariable().getCurrentChildId().equals(stuId)) {
                    PushDistributeUtils.getInstance(this).switchStudent(stuId);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
        }
        // Types 17, 18, 19 and 23 reach this point with stuId null. Each branch catches
        // AndroidRuntimeException, so a page that fails to start does not break onCreate. Types
        // not listed pass through without any action.
        switch (pushTypeVal) {
            case 1:
            case 2:
            case 5:
                try {
                    // Types 1, 2 and 5 share one dynamic page. The type is passed both to
                    // getTwoId, to extract the second id, and to goToDynamic.
                    PushDistributeUtils.getInstance(this).goToDynamic(stuId, PushDistributeUtils.getInstance(this).getTwoId(pushIdStr, pushTypeVal), pushTypeVal);
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 8://食谱
                try {
                    PushDistributeUtils.getInstance(this).goToWeeklyUi(PushDistributeUtils.getInstance(this).getTwoId(pushIdStr, pushTypeVal));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 7://绘本
                try {
                    PushDistributeUtils.getInstance(this).goToDrawBookUi(PushDistributeUtils.getInstance(this).getTwoId(pushIdStr, pushTypeVal));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                try {
                    PushDistributeUtils.getInstance(this).goToClassDeedsUi(PushDistributeUtils.getInstance(this).getTwoId(pushIdStr, pushTypeVal));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 15://作品
                try {
                    PushDistributeUtils.getInstance(this).goToWorksUi(stuId, PushDistributeUtils.getInstance(this).getTwoId(pushIdStr, pushTypeVal));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 22://意见
                try {
                    PushDistributeUtils.getInstance(this).goToFeedback();
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 6:   //课程
                try {
                    PushDistributeUtils.getInstance(this).goToCourseInfoUi(PushDistributeUtils.getInstance(this).getTwoId(pushIdStr, pushTypeVal));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 21:    //跳转问卷
                try {
                    // Passes the whole id array from getObjectId rather than a single id.
                    PushDistributeUtils.getInstance(this).goToQuestionnaire(PushDistributeUtils.getInstance(this).getObjectId(pushIdStr));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 16://家庭任务
                try {
                    PushDistributeUtils.getInstance(this).goToFamilyTasksUi(PushDistributeUtils.getInstance(this).getTwoId(pushIdStr, pushTypeVal));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    PushDistributeUtils.getInstance(this).goToTeacherSign(PushDistributeUtils.getInstance(this).getOneId(pushIdStr));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 19://育儿文章
                try {
                    PushDistributeUtils.getInstance(this).goToParentingArticlesUi(PushDistributeUtils.getInstance(this).getOneId(pushIdStr));
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 17:

                try {
                    // Needs at least five parts. Parts 1 and 0, plus part 2 parsed as an integer,
                    // go to routeComment; for example, parts [a, b, 3, x, y] route with b, a and
                    // 3. A non-numeric part 2 is printed and skips routing.
                    String[] data = PushDistributeUtils.getInstance(this).getObjectId(pushIdStr);
                    if (data != null && data.length >= 5) { //跳转到回复
                        try {
                            PushMsgPageRoute.routeComment(this, data[1], data[0], Integer.parseInt(data[2]));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                try {
                    PushDistributeUtils.getInstance(this).goToChatUi(PushDistributeUtils.getInstance(this).getTwoId(pushIdStr, pushTypeVal));//跳转到聊天界面
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 23: //年册推送
                try {
                    // Only the first two parts are used, and fewer than two parts skips routing.
                    String[] datas = PushDistributeUtils.getInstance(this).getObjectId(pushIdStr);
                    if (datas != null && datas.length >= 2) {
                        PushDistributeUtils.getInstance(this).goToYearBook(datas[0], datas[1]);
                    }
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initTbs() {
        // Lets the X5 core download over mobile data and enables its speedy class loader and dex
        // loader service before initialisation starts. The init callbacks only log.
        QbSdk.setDownloadWithoutWifi(true);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                ZLog.e("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                ZLog.e("onViewInitFinished " + b);
            }
        });
    }

    private void initPush() {
        // The push token id is read from preferences with an empty default. A TYPE_PUSH_TOKEN_ID
        // event reruns this whole method, including the upload service start.
        String pushTokenId = (String) SPUtils.get(BaseApplication.getContext(),
                GetResourcesUtils.getResourcesString(BaseApplication.getContext(), R.string.key_push_token_info),
                GetResourcesUtils.getResourcesString(BaseApplication.getContext(), R.string.key_push_token_id), "");
        String registPushUrl = GrowingUrlMethod.registPushUrl();
        PushHelper.getInstance().registPush(registPushUrl, pushTokenId, 0);

        // Starts the upload service with the background flag false, then initialises the OSS
        // provider.
        startUploadService(false);
        ALiOssConfig.getInstance().initProvider();
    }

    private void startUploadService(boolean isBack) {
        try {
            // One intent is reused across calls, so the background extra is overwritten each time
            // and onDestroy can stop the same service. Starting a service that is already running
            // delivers the intent to it again rather than creating a second instance. Any
            // exception is printed and swallowed.
            if (uploadIntent == null) {
                uploadIntent = new Intent(this, UploadFileService.class);
            }
            uploadIntent.putExtra(UploadFileService.SERVICE_BACKGROUND, isBack);
            startService(uploadIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        llTabHome = (LinearLayout) findViewById(R.id.id_tab_home);
        llTabArticle = (LinearLayout) findViewById(R.id.id_tab_article);
        llTabCommunication = (LinearLayout) findViewById(R.id.id_tab_communication);
        llTabAlbum = (LinearLayout) findViewById(R.id.id_tab_album);
        llTabMenu = (LinearLayout) findViewById(R.id.id_tab_menu);
        tvNum = (TextView) findViewById(R.id.tvNum);
        btnImgHome = (ImageButton) findViewById(R.id.id_tab_home_img);
        btnImgArticle = (ImageButton) findViewById(R.id.id_tab_article_img);
        btnImgCommunication = (ImageButton) findViewById(R.id.id_tab_communication_img);
        btnImgAlbum = (ImageButton) findViewById(R.id.id_tab_album_img);

        rtHomePay = findViewById(R.id.rt_home_pay);
        imgClosePay = findViewById(R.id.img_home_close_pay);
        imgPay = findViewById(R.id.btn_home_img_pay);
        // Binding with BIND_AUTO_CREATE delivers the binder to mConnection. The explicit start
        // keeps the service alive independently of the binding until onDestroy stops it.
        Intent intent = new Intent(this, ChatService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        startService(intent);

    }

    //取消下推注册
    private void cancelPush() {
        String pushTokenId = (String) SPUtils.get(BaseApplication.getContext(),
                GetResourcesUtils.getResourcesString(BaseApplication.getContext(), R.string.key_push_token_info),
                GetResourcesUtils.getResourcesString(BaseApplication.getContext(), R.string.key_push_token_id), "");
        // Unregisters only when a non-empty token is stored. The URL is built from that token, and
        // the result is only logged.
        if (!TextUtils.isEmpty(pushTokenId)) {
            String registPushUrl = SettingMethod.unRegistPush(pushTokenId);
            unRegistPush(registPushUrl);
        }
    }

    /**
     * 注销推送
     */
    protected void unRegistPush(String url) {
        // Uses the signed post without params. A status 1 response whose data is exactly "true"
        // counts as success and is only logged; failures are ignored.
        new HttpUtil().sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (httpResultModel.getResponseStatus() == 1) {
                    if (httpResultModel.getData() != null && !httpResultModel.getData().isEmpty() && httpResultModel.getData().equals("true")) {
                        Log.d("setting", "注销成功");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * 接收到Token失效消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkipLoginPageMsg(SkipLoginPageMsg skipLoginPageMsg) {
        // Clears the chat table and unregisters push first, before user data and the token are
        // cleared. It then starts code login in a new, cleared task so back cannot return here,
        // and finishes.
        if (skipLoginPageMsg.isSkip && !isTokenPast) {
            ToastUtils.shortToastMessage(MainActivity.this, "Token过期，请重新登录");
            isTokenPast = true;
            //删除聊天记录表
            ChatDAL chatDAL = new ChatDAL(this);
            chatDAL.delInterFlowChatTable();
            cancelPush();
            SaveUserInfo.clearSoftInfo(MainActivity.this);
            SaveUserInfo.clearUserInfo(MainActivity.this);
            LocalStorage.setToken("");
            Intent intent = new Intent(this, LoginByCodeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalidMsg(TokenInvalidMsg msg) {
        // Same logout sequence as onSkipLoginPageMsg, triggered by the invalid-token message.
        // isTokenPast is shared between the two, so whichever event arrives first performs the
        // logout.
        if (msg.isInvalid && !isTokenPast) {
            ToastUtils.shortToastMessage(MainActivity.this, "Token过期，请重新登录");
            isTokenPast = true;
            //删除聊天记录表
            ChatDAL chatDAL = new ChatDAL(this);
            chatDAL.delInterFlowChatTable();
            cancelPush();
            SaveUserInfo.clearSoftInfo(MainActivity.this);
            SaveUserInfo.clearUserInfo(MainActivity.this);
            LocalStorage.setToken("");
            Intent intent = new Intent(this, LoginByCodeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainData(EventData<String> event) {
        if (event == null) {
            return;
        }
        // Tags are compared exactly, and unknown tags are ignored. A push token arrival reruns
        // initPush, and a download tag reruns lintDownloadTask.
        if ("TYPE_PUSH_TOKEN_ID".equals(event.getStrNet())) {
            initPush();
        }
        if ("TYPE_LINT_DOWNLOAD_TASK".equals(event.getStrNet())) {
            lintDownloadTask();
        }
    }

    /**
     * 上传日志
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEveLogMessage(LogInfoModel logInfoModel) {
        if (logInfoModel == null) {
            return;
        }
        // Fills in the current user id as client info and copies the full request path into
        // routing, then only writes the model to the local log.
        logInfoModel.setClientInfo(GlobalVariable.getGlobalVariable().getCurrentUserId());
        logInfoModel.setRouting(logInfoModel.getRequestFullPath());
        ZLog.i("Submit Log To Server " + logInfoModel.toString());

    }

    /**
     * 切换首页标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEveLogMessage(EventSwitchHomeTab ev) {
        if (ev == null) {
            return;
        }
        // Shares its name with the log handler, but EventBus dispatches by parameter type. The
        // event type doubles as the setSelect index; for example, type 1 shows the growth record
        // tab.
        int type = ev.getType();
        resetImgs();
        setSelect(type);
        // The follow-up event is posted a second later on handler, after the asynchronously
        // committed transaction has had time to run. It carries year and semester ids only when a
        // year id is present.
        handler.postDelayed(() -> {
            EventSwitchParentTab event = !TextUtils.isEmpty(ev.getYearId()) ?
                    new EventSwitchParentTab(ev.getType(), ev.getTabIndex(), ev.getChildTabIndex(), ev.getYearId(), ev.getSemesterId()) :
                    new EventSwitchParentTab(ev.getType(), ev.getTabIndex(), ev.getChildTabIndex());
            EventBus.getDefault().post(event);
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainMessageModel(MainMessageModel eventModel) {
        // Type 0 updates the unread badge: 0 hides it, 1 to 98 shows the number, and 99 or more
        // shows "99+". For example, 120 becomes "99+" and 7 stays "7". Type 1 toggles the pay
        // banner, which is visible only when the value is 0. Other types are ignored.
        switch (eventModel.getType()) {
            case 0:
                int msgNum = eventModel.getWhat();
                if (msgNum == 0) {
                    tvNum.setVisibility(View.GONE);
                } else {
                    tvNum.setVisibility(View.VISIBLE);
                    if (msgNum >= 99) {
                        tvNum.setText("99+");
                    } else {
                        tvNum.setText(String.valueOf("" + msgNum));
                    }
                }
                break;
            case 1:
                int isPayVip = eventModel.getWhat();
                if (isPayVip == 0) {
                    rtHomePay.setVisibility(View.VISIBLE);
                } else {
                    rtHomePay.setVisibility(View.GONE);
                }
                break;
        }

    }

    private void initEvent() {
        // Only the tab containers are wired here; the popup items get this listener in
        // initPopupWindowView.
        llTabHome.setOnClickListener(this);
        llTabArticle.setOnClickListener(this);
        llTabCommunication.setOnClickListener(this);
        llTabAlbum.setOnClickListener(this);
        llTabMenu.setOnClickListener(this);
    }

    /**
     * Hides every created fragment, then adds the chosen one on first use or shows it afterwards,
     * and lights its icon; callers reset the icons first. Index 1 lights btnImgCommunication and
     * index 2 lights btnImgArticle, matching onClick. Any other index leaves every tab hidden.
     */
    public void setSelect(int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); // 获取fragment管理者对象
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mTabHome == null) {
                    mTabHome = new HomeFragment();
                    transaction.add(R.id.id_content, mTabHome);
                } else {
                    transaction.show(mTabHome);
                }
                btnImgHome.setImageResource(R.drawable.icon_home_home_click);
                break;
            case 1:
                if (mTabRecord == null) {
                    mTabRecord = GrowthRecordFragment.createFragment();
                    transaction.add(R.id.id_content, mTabRecord);
                } else {
                    transaction.show(mTabRecord);
                }
                btnImgCommunication.setImageResource(R.drawable.icon_home_record_click);
                break;
            case 2:
                if (mParentsWork == null) {
                    mParentsWork = ParentsWorkFragment.createFragment();
                    transaction.add(R.id.id_content, mParentsWork);
                } else {
                    transaction.show(mParentsWork);
                }
                btnImgArticle.setImageResource(R.drawable.icon_home_work_click);
                break;
            case 3:
                if (mTabBabyConter == null) {
                    mTabBabyConter = new MoreFragment();
                    transaction.add(R.id.id_content, mTabBabyConter);
                } else {
                    transaction.show(mTabBabyConter);
                }
                btnImgAlbum.setImageResource(R.drawable.icon_home_me_click);
                break;
        }
        // Commits without throwing even if the activity's state has already been saved, which
        // matters because event handlers can switch tabs at any time.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        // Stops the listener's player whenever the home fragment exists, even when home itself is
        // being reselected, because hiding runs before the switch.
        if (mTabHome != null) {
            transaction.hide(mTabHome);
            if (onPlayerControlListener != null) {
                onPlayerControlListener.onStopPlayer();
            }
        }
        if (mTabRecord != null) {
            transaction.hide(mTabRecord);
        }

        if (mParentsWork != null) {
            transaction.hide(mParentsWork);
        }

        if (mTabBabyConter != null) {
            transaction.hide(mTabBabyConter);
        }
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        // Tab ids map to setSelect indexes 0 to 3 after the icons are reset. Popup item ids share
        // this handler and toggle the popup first, so they rely on popupWindow having been built
        // by the menu tap.
        int id = v.getId();
        if (id == R.id.id_tab_home) {
            resetImgs();
            setSelect(0);
        } else if (id == R.id.id_tab_communication) {
            resetImgs();
            setSelect(1);
        } else if (id == R.id.id_tab_article) {
            resetImgs();
            setSelect(2);
        } else if (id == R.id.id_tab_album) {
            resetImgs();
            setSelect(3);
        } else if (id == R.id.id_tab_menu) {
            // A new popup is built and shown on every menu tap; exceptions are printed instead of
            // crashing.
            try {
                initPopupWindowView(); // 初始化弹窗
                popupWindow.showPopuWindow(v); // 弹窗居中

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.re_home_1) {  //发布班级动态
            popupWindow.showAndHidePopuWindow();
            showCamera();
        } else if (id == R.id.re_home_2) { // 发布家庭动态
            popupWindow.showAndHidePopuWindow();
            Intent intent = new Intent(this, SendBlogActivity.class);
            intent.putExtra("isAlbum", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.re_home_3) {  // 请假
            popupWindow.showAndHidePopuWindow();
            startActivity(new Intent(MainActivity.this, AddLeaveActivity.class));
        } else if (id == R.id.re_home_4) { //发起聊天
            // Only closes the popup; no chat screen is opened here.
            popupWindow.showAndHidePopuWindow();
        } else if (id == R.id.re_home_6) { //创建相册
            popupWindow.showAndHidePopuWindow();
            // Opens the picker for up to 30 images. The selection goes to the album creation
            // screen through a callback rather than through onActivityResult.
            new LocalFileBundle.LocalFileBundleBuilder().setActivity(this)
                    .setLoaderType(1)
                    .setSelFileNum(30).setRequestCode(SEL_LOCAL_PHOTO_CALL_BACK)
                    .build().start(new LocalFileActivity.OnSeleteLister() {
                @Override
                public void onSelete(ArrayList<FileModel> selImgList) {
                    Intent intent = new Intent(MainActivity.this, AddDynamicAlbumActivity.class);
                    intent.putParcelableArrayListExtra("SEL_FILE_MODEL", selImgList);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
        } else if (id == R.id.re_home_7) { //发布图文
            popupWindow.showAndHidePopuWindow();

            // The picker starts the activity named by the action string with up to 30 images, so
            // no result comes back here.
            new LocalFileBundle.LocalFileBundleBuilder()
                    .setContext(MainActivity.this)
                    .setLoaderType(1)
                    .setIntentAction("patriarch.pictorial_notes.EditMindFourActivity")
                    .setSelFileNum(30)
                    .build().start();

        } else if (id == R.id.imgClose) {  //取消
            popupWindow.showAndHidePopuWindow();
        }
    }

    //启动拍摄相机
    private void showCamera() {
        // Results return to onActivityResult with FLAG_SELECT_CAMERA, where the first file's type
        // decides the next screen.
        new CameraRecordingShootBundle.CameraRecordingShootBundleBuilder()
                .setActivity(this)  // 引用该库的主Activity 必传  内部使用 startActivityForResult
                .setMaxShootNum(30) // 最大可选文件数
                .setSwitchCamera(1)  //切换相机
                .setVideoOnlyOne(true)  // 是否只能选一个视频文件
                .setRequestCode(FLAG_SELECT_CAMERA) // 请求码 非必传
                .setSwitchCamera(1)
                .setShootType(0)
                .build().startActivityForResult(); // 最后必须调用 build
    }

    public void initPopupWindowView() {
        // // 创建PopupWindow布局
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null; // 释放堆实例引用
        }
        View customView = getLayoutInflater().inflate(
                R.layout.home_pop_child_ui, null);
        customView.findViewById(R.id.re_home_1).setOnClickListener(this);
        customView.findViewById(R.id.re_home_2).setOnClickListener(this);
        customView.findViewById(R.id.re_home_3).setOnClickListener(this);
        customView.findViewById(R.id.re_home_4).setOnClickListener(this);
        customView.findViewById(R.id.re_home_6).setOnClickListener(this);
        customView.findViewById(R.id.re_home_7).setOnClickListener(this);
        customView.findViewById(R.id.imgClose).setOnClickListener(this);
        // 创建PopupWindow实例
        popupWindow = new CustomPopupWindow(MainActivity.this, customView);
    }


    /**
     * Sets all four tab icons to their unselected drawables before setSelect lights one of them.
     */
    private void resetImgs() {
        btnImgHome.setImageResource(R.drawable.icon_home_home);
        btnImgCommunication.setImageResource(R.drawable.icon_home_record);
        btnImgArticle.setImageResource(R.drawable.icon_home_work);
        btnImgAlbum.setImageResource(R.drawable.icon_home_me);
    }

    /**
     * Does not call super and writes nothing, so no view or fragment state is stored for
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Counts back presses inside a two second window.
     */
    int backNum = 0;

    @Override
    public void onBackPressedSupport() {
        // The first press shows the exit toast and schedules a reset to 0 after 2000 ms; a second
        // press before then exits. For example, presses at 0 ms and 1500 ms exit the app, while
        // presses at 0 ms and 2500 ms only show the toast twice.
        backNum = backNum + 1;
        if (backNum == 2) {
            // Exiting stops and empties the upload queue, stops all downloads, sets application
            // flags, and drops the cached toasts and the static instance. Then it finishes.
            LocalStorage.setIsMustAuto(false);
            HttpUploadManage.getInstance(MainActivity.this).stopUploadThread();
            HttpUploadManage.getInstance(MainActivity.this).uploadMap.clear();
            HttpUploadManage.getInstance(MainActivity.this).uploadIdList.clear();
            try {
                downloadManager.stopAllDownload();
            } catch (DbException e) {
                e.printStackTrace();
            }
            BaseApplication.IsSwitchStuedntClass = true;
            BaseApplication.IsQuit = true;
            BaseApplication.baseErrorToast = null;
            BaseApplication.baseResIdToast = null;
            BaseApplication.baseStringToast = null;
            instance = null;
            finish();
        } else {
            BaseApplication.showStringMsgToast("再按一次退出程序");
            uploadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backNum = 0;
                }
            }, 2000);
        }
    }

    /**
     * 选中拍摄照片回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only OK results are processed for the camera, picker and crop codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == FLAG_SELECT_CAMERA) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        ArrayList<FileModel> fileList = extras.getParcelableArrayList("SEL_FILE_MODEL");
                        if (fileList != null && fileList.size() > 0) {
                            FileModel fileModel = fileList.get(0);
                            // File types 0 and 1 both pass the full extras to the blog screen;
                            // other types are ignored.
                            if (fileModel.getFileType() == 0) {
                                //跳转到发布动态界面
                                Intent intents = new Intent(this, SendBlogActivity.class);
                                intents.putExtras(extras);
                                startActivity(intents);
                            } else if (fileModel.getFileType() == 1) {
                                Intent intents = new Intent(this, SendBlogActivity.class);
                                intents.putExtras(extras);
                                startActivity(intents);

                            }
                        }
                    }
                }
            } else if (requestCode == FLAG_PHOTO) { // 选择图片回调
                // Keeps the first chosen file and opens the crop screen for it.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    ArrayList<FileModel> fileList = bundle.getParcelableArrayList("SEL_FILE_MODEL");
                    if (fileList != null && fileList.size() > 0) {
                        headerFileModel = fileList.get(0);
                        //打开裁剪界面
                        cropHeader();
                    }
                }
            } else if (requestCode == FLAG_CLIP) {// 裁剪回调
                if (intent == null) {
                    return;
                }
                // The crop screen can ask for a new pick instead. In that case the model is
                // cleared and the single-image picker reopens with FLAG_PHOTO.
                boolean againSel = intent.getBooleanExtra("AGAIN_SEL_FILE", false);
                if (againSel) {
                    headerFileModel = null;
                    new LocalFileBundle.LocalFileBundleBuilder().setActivity(this)
                            .setLoaderType(1)
                            .setSelFileNum(1).setRequestCode(FLAG_PHOTO)
                            .build().startActivityForResult();
                } else {
                    // Uploads the cropped file only when UCrop returned an output with a non-empty
                    // path.
                    imgCutPath = UCrop.getOutput(intent);
                    if (imgCutPath != null && !TextUtils.isEmpty(imgCutPath.getPath())) {
                        getImageToView(imgCutPath.getPath());
                    }
                }
            }
        } else {
            // Non-OK results are still handled for codes 102 and 103; code 103 reopens the camera.
            if (requestCode == 102) {
                File f = new File(cameraFilePath);
                if (f.exists()) {
                    f.delete();
                }
            } else if (requestCode == 103) {
                showCamera();
            }
        }
    }

    /**
     * 开始裁剪 头像
     */
    private void cropHeader() {
        // The suffix runs from the last dot of the file name and falls back to ".jpg". For
        // example, "kid.png" gives ".png", "a.b.jpeg" gives ".jpeg", and "kid" or an empty name
        // keeps ".jpg".
        String suffix = ".jpg";
        String name = headerFileModel.getFileName();
        if (!TextUtils.isEmpty(name)) {
            int index = name.lastIndexOf(".");
            if (index != -1) {
                suffix = name.substring(index, name.length());
            }
        }

        // Square crop capped at 800 by 800, with the bottom controls hidden and free-style
        // cropping off. The destination is the local photo folder plus the current time in
        // milliseconds and the suffix.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        UCrop uCrop = UCrop.of(Uri.parse(headerFileModel.getFilePath()),
                Uri.parse(StorageUtils.getLocalPhotoFolderUrl(this) + System.currentTimeMillis() + suffix));
        uCrop.withAspectRatio(1f, 1f)
                .withMaxResultSize(800, 800)
                .withOptions(options);
        Intent intent = uCrop.getIntent(this);
        // Redirects UCrop's intent, with its extras intact, to the MyUCropActivity subclass; its
        // result returns with FLAG_CLIP.
        intent.setClass(this, MyUCropActivity.class);
        startActivityForResult(intent, FLAG_CLIP);
    }

    /**
     * 上传图片
     */
    private synchronized void getImageToView(String photoPath) {
        // Synchronized on the activity. The server name is a random UUID plus the local extension,
        // for example "<uuid>.jpg", appended to the student photo folder. That full path is kept
        // in uploadHeaderUrl for the callback.
        showUploadHeadPhotoDialog();
        String pathStudentPhoto = UploadFileServerPath.pathStudentPhoto;
        UploadFileModel uploadFileModel = new UploadFileModel(photoPath);
        uploadFileModel.setServerId(UUID.randomUUID().toString());
        uploadFileModel.setServerName(uploadFileModel.getServerId() + "."
                + uploadFileModel.getExtensionFile());
        uploadFileModel.setServerSavePath(pathStudentPhoto + uploadFileModel.getServerName());
        uploadHeaderUrl = uploadFileModel.getServerSavePath();

        xUtilsUpload xUtilsUpload = new xUtilsUpload(uploadFileModel, callBack);
        xUtilsUpload.xUtilsUploadFile();
    }

    /**
     * Handles the head photo upload response. The status is compared as the string "1", and any
     * exception while parsing closes the progress dialog.
     */
    private final RequestCallBack<String> callBack = new RequestCallBack<String>() {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                JSONObject result = new JSONObject(responseInfo.result);
                String ResponseStatus = result.getString("ResponseStatus");
                if (ResponseStatus.equals("1")) {
                    String data = result.getString("Data");
                    UploadJsonDataModel uploadJsonDataModel = new Gson()
                            .fromJson(data, UploadJsonDataModel.class);
                    if (uploadJsonDataModel != null) {
                        if (!uploadJsonDataModel.getIsSuccess()) {
                            closeProgressDialog();
                            BaseApplication.showStringMsgToast("保存失败");
                        } else {
                            // A key 1 that is already present is kept. The update request goes out
                            // only when key 0 from the dialog also exists, giving a size of 2.
                            if (TextUtils.isEmpty(headerMap.get(1))) {
                                headerMap.put(1, uploadHeaderUrl);
                            }
                            if (headerMap.size() == 2) { // 原图和头像地址都已就绪
                                closeProgressDialog();
                                UpdateStudentPhotoModel updateStudentPhotoModel = new UpdateStudentPhotoModel();
                                updateStudentPhotoModel.setAdderId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                                updateStudentPhotoModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                                // The request pairs the old header from key 0, sent as the full
                                // photo, with the new upload from key 1, sent as the head photo,
                                // for the current user and child.
                                updateStudentPhotoModel.setFullPhoto(headerMap.get(0));
                                updateStudentPhotoModel.setHeadPhoto(headerMap.get(1));
                                //传递学生头像的地址
                                postUpadteStudentIcon(updateStudentPhotoModel);
                            }
                        }
                    }
                } else {
                    // A status other than 1 shows the failure toast only when the dialog still
                    // exists.
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                        BaseApplication.showStringMsgToast("保存失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.this.closeProgressDialog();
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            BaseApplication.showErrorNetworkToast();
            MainActivity.this.closeProgressDialog();
        }
    };

    /**
     * 更新学生图标
     */
    private void postUpadteStudentIcon(UpdateStudentPhotoModel updateStudentPhotoModel) {
        // Serialises the model to a UTF-8 JSON body. The request is sent in finally, so it goes
        // out even if setting the body fails.
        if (updateStudentPhotoModel == null) {
            uploadDialog.dismiss();
            return;
        }
        String url = StudentMethod.postUpdateStudentPhoto();
        String jsonstr = new Gson().toJson(updateStudentPhotoModel);
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.setBodyEntity(new StringEntity(jsonstr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            new HttpUtil().sendToKenPostAsyncRequest(url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                    // headerMap is cleared on every answer, success or failure, so the next photo
                    // change starts empty.
                    headerMap.clear();
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                    // Success needs status 1 and non-null data; then an EventBusModel of type 21
                    // is posted for other screens. A status other than 1 shows no toast at all.
                    if (httpResultModel.getResponseStatus() == 1) {
                        if (httpResultModel.getData() != null) {
                            BaseApplication.showStringMsgToast("上传成功");
                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setType(21);
                            EventBus.getDefault().post(eventBusModel);
                        } else {
                            BaseApplication.showStringMsgToast("上传失败");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    BaseApplication.showErrorNetworkToast();
                    headerMap.clear();
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Creates the dialog once, not cancelable by touches outside it, and shows the same one again
     * on later uploads.
     */
    private void showUploadHeadPhotoDialog() {
        if (uploadDialog == null) {
            uploadDialog = new ProgressDialog(this);
            uploadDialog.setMessage("正在上传头像");
            uploadDialog.setCanceledOnTouchOutside(false);
        }
        uploadDialog.show();
    }

    /**
     * Drops the reference only if the dialog is showing.
     */
    private void closeUploadHeadPhotoDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * Replaces any earlier listener; only one can be registered at a time.
     */
    public void setOnPlayerControlListener(OnPlayerControlListener onPlayerControlListener) {
        this.onPlayerControlListener = onPlayerControlListener;
    }

    /**
     * Callback that hideFragment uses to stop playback when tabs change.
     */
    public interface OnPlayerControlListener {
        void onStopPlayer();
    }

    //静态内部类会避免潜在的内存泄露发生
    private static class MyHandler extends Handler {
        private final WeakReference<Context> weakReference;

        public MyHandler(Context context) {//构造函数-初始化
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one handled. It reads each pending queue from UploadSqliteDAL
            // in turn. Records with files go to HttpUploadDAL for upload, and records without
            // files are submitted by moodId through the matching UploadFileDal call.
            Context context = weakReference.get();
            switch (msg.what) {
                case 0:
                    ArrayList<AddMoodModel> moodList = new UploadSqliteDAL(context).UnUpdateData();
                    for (int i = 0; i < moodList.size(); i++) {
                        AddMoodModel addMoodModel = moodList.get(i);
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().AddMood(addMoodModel.moodId);
                        }
                    }
                    // Yearbook records come in two kinds, YEAR_BOOK and YEAR_BOOK_PRE. Only the
                    // second passes true to addYearbookChildVideo.
                    ArrayList<AddMoodModel> yearbook2List = new UploadSqliteDAL(context).unYearBookUpdateData(AddMoodModel.YEAR_BOOK);
                    for (int i = 0; i < yearbook2List.size(); i++) {
                        AddMoodModel addMoodModel = yearbook2List.get(i);
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().addYearbookChildVideo(addMoodModel.moodId);
                        }

                    }
                    ArrayList<AddMoodModel> yearbookList = new UploadSqliteDAL(context).unYearBookUpdateData(AddMoodModel.YEAR_BOOK_PRE);
                    for (int i = 0; i < yearbookList.size(); i++) {
                        AddMoodModel addMoodModel = yearbookList.get(i);
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().addYearbookChildVideo(addMoodModel.moodId, true);
                        }

                    }
                    ArrayList<AddMoodModel> workBookList = new UploadSqliteDAL(context).UnWorkBookUpdateData();
                    for (int i = 0; i < workBookList.size(); i++) {
                        AddMoodModel addMoodModel = workBookList.get(i);
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().addWorkBook(addMoodModel.moodId);
                        }
                    }
                    workBookList = new UploadSqliteDAL(context).UnWorkBookUpdateData();
                    for (int i = 0; i < workBookList.size(); i++) {
                        AddMoodModel addMoodModel = workBookList.get(i);
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().addWorkBook(addMoodModel.moodId);
                        }
                    }
                    ArrayList<AddMoodModel> blogList = new UploadSqliteDAL(context).UnBlogUpdateData();
                    for (int i = 0; i < blogList.size(); i++) {
                        AddMoodModel addMoodModel = blogList.get(i);
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().addClassBlog(addMoodModel.moodId);
                        }
                    }

                    // Local source uploads are fetched by a type string: this one, then 13 and 12
                    // below.
                    ArrayList<AddMoodModel> localSrcUpload = new UploadSqliteDAL(context).getLocalSrcUpload("11");
                    for (AddMoodModel addMoodModel : localSrcUpload) {//寄语
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().AddLetterModel(addMoodModel.moodId);
                        }

                    }
                    ArrayList<AddMoodModel> albumList = new UploadSqliteDAL(context).getLocalSrcUpload("13");
                    for (int i = 0; i < albumList.size(); i++) {
                        AddMoodModel addMoodModel = albumList.get(i);
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().AddDynamicAlbumModel(addMoodModel.moodId);
                        }

                    }
                    ArrayList<AddMoodModel> taskList = new UploadSqliteDAL(context).getLocalSrcUpload("12");
                    for (int i = 0; i < taskList.size(); i++) {
                        AddMoodModel addMoodModel = taskList.get(i);
                        if (addMoodModel.fileList.size() > 0) {
                            HttpUploadDAL.uploadUnUploadMoodInfo(context, addMoodModel);
                        } else {
                            new UploadFileDal().addChildTask(addMoodModel.moodId);
                        }

                    }

                    // Family tasks use uploadFileList, a map whose values are copied into a list
                    // and queued on HttpUploadManage with the 活动延伸 resource type.
                    ArrayList<AddMoodModel> taskFamilyList = new UploadSqliteDAL(context).getTaskFamilyLocalSrcUpload("14");
                    for (int i = 0; i < taskFamilyList.size(); i++) {
                        AddMoodModel addMoodModel = taskFamilyList.get(i);
                        if (addMoodModel.uploadFileList.size() > 0) {
                            ArrayList<UploadFileModel> fileList = new ArrayList<>();
                            for (UploadFileModel fileModel : addMoodModel.uploadFileList.values()) {
                                fileList.add(fileModel);
                            }
                            HttpUploadManage.getInstance(context).addUploadThread(fileList,
                                    addMoodModel.moodId, UploadResourcesType.活动延伸);

                        } else {
                            new UploadFileDal().addFamilyTaskModel(addMoodModel.moodId);
                        }

                    }

                    break;
                default:
                    break;
            }

        }
    }
}
