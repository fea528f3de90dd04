/*
 * Shows a growth yearbook page in a WebView. It is opened either from the home screen with a page
 * URL, or from the yearbook list with a parcelled YearbookListModel that also supplies the cover
 * and name used for sharing. Page scripts can reach the app through an exposed JavaScript object.
 * showActionSheet offers recording a yearbook video or picking one, and both are refused while
 * BaseApplication flags a yearbook upload. A picked video comes back through onActivityResult and
 * is queued as an upload record in SQLite and with the HTTP uploader. YearBookPageModel events
 * hide the empty view and can raise a prompt pointing to the upload progress screen.
 */
package patriarch.yearbook.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.GrowingUtil;
import patriarch.common.MenuDAL;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.image.PhoneVideoActivity;
import patriarch.common.myview.MyActionSheet;
import patriarch.common.myview.MyAlertDialog;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.AddMoodModel;
import patriarch.model.MenuModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.model.YearBookPageModel;
import patriarch.more.VideoYearBookRecord;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadFileServerPath;
import patriarch.upload.UploadProgressActivity;
import patriarch.upload.httpupload.HttpUploadDAL;
import patriarch.upload.httpupload.UploadResourcesType;
import patriarch.yearbook.mvp.model.YearbookListModel;

/**
 * 成长纪念册详情
 */
public class YearBookOldInfoActivity extends BaseActivity implements MyActionSheet.ActionSheetListener {
    // 成长纪念册实体传参
    public static final String YEAR_BOOK_MODEL_OBJ = "yearBookModelObject";
    // 成长纪念册页面标识
    private final String YEAR_BOOK_PAGE = "year_book_page";
    //选择视频的请求码
    public static final int flag_select_image = 301;
    //是否是从主页的成长纪念册跳转过来
    private final String IS_FROM_YEAR_BOOK_HEAD = "is_from_year_book_head";
    //成长纪念册实体类
    private YearbookListModel mYearbookListModel;
    // 加载成长纪念册详情的webView
    private WebView webView;
    // 进度条
    private ProgressBar mProgressBar;
    // 分享按钮
    private TextView txtShare;
    //是否是从主页面进入的成长纪念册。
    private boolean isFromYearBookHead;
    /**
     * Extra key for the page URL passed when the screen is opened from the home screen.
     */
    private final String YEAR_BOOK_HTML = "year_book_html";
    //成长纪念册没有数据的提示
    private RelativeLayout rtNoMessage;
    //正在上传成长纪念册的提示界面
    private LinearLayout llCloseUpload;
    //正在上传成长纪念册的提示
    private TextView tvUploadMessage;
    //html代码地址
    private String htmlUrl;
    //当前班级
    private String classId;
    //当前学期
    private String semesterId;
    //成长纪念册名称
    private String yearBookName;
    //成长纪念册Id
    private String yearBookId;
    //成长纪念册封面图
    private String coverImg;
    //视頻集列表
    private ArrayList<PhoneImageModel> selectImage;
    private int isVideoUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_book_info);
        //注册EventBus，接收YearBookPageModel消息
        EventBus.getDefault().register(this);
        // loadMenu and initView must come before initWebSettings and initData, which use the
        // webView, txtShare, rtNoMessage and mProgressBar found there. Registration comes first so
        // page events are received until onDestroy unregisters.
        loadMenu();
        initView();
        initWebSettings();
        initData();
    }

    //初始化数据
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        selectImage = new ArrayList<>();
        classId = GlobalVariable.getGlobalVariable().getCurrentClassId();
        if (null != bundle) {
            // Home-screen path: only the URL is read, so yearBookName and coverImg stay null, and
            // the share button is kept hidden for this path below.
            isFromYearBookHead = bundle.getBoolean(IS_FROM_YEAR_BOOK_HEAD, false);
            if (isFromYearBookHead) {//如果是从主页面跳转过来
                rtNoMessage.setVisibility(View.GONE);
                htmlUrl = bundle.getString(YEAR_BOOK_HTML);
            } else {// 如果是从成长纪念册列表页面跳转过来
                // List path: URL, cover and name come from the model; if the model is missing,
                // htmlUrl stays null.
                mYearbookListModel = bundle.getParcelable(YEAR_BOOK_MODEL_OBJ);
                if (mYearbookListModel != null) {
                    htmlUrl = mYearbookListModel.getBookUrl();
                    coverImg = mYearbookListModel.getCoverImg();
                    yearBookName = mYearbookListModel.getBookName();
                }
            }
            // The clients and the page load are set up only when extras exist; without extras the
            // WebView stays blank.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgressBar.setProgress(newProgress);
                    // At 100 percent the bar is hidden, and sharing is offered only on the list
                    // path, where a name and a cover are known.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                        if (isFromYearBookHead) {
                            txtShare.setVisibility(View.GONE);
                        } else {
                            txtShare.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is loaded inside this WebView and reported as handled, so
                    // links stay in the app instead of going to an external browser.
                    view.loadUrl(url);
                    return true;
                }
            });

            // 加载成长纪念册详情
            webView.loadUrl(htmlUrl);
        }
    }

    /**
     * 初始化加载成长纪念册详情的webView参数
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // 开启Dom Storage功能，缓存结构化数据。
        webSettings.setDomStorageEnabled(true);
        //添加js
        webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, mixed HTTP and HTTPS content is allowed in compatibility mode; earlier
            // versions keep their own default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //加载成长纪念册详情的WebView
        webView = (WebView) findViewById(R.id.activity_year_book_info);
        tvUploadMessage = (TextView) findViewById(R.id.tv_upload_year_book_message);
        rtNoMessage = (RelativeLayout) findViewById(R.id.year_book_info_no_message);
        llCloseUpload = (LinearLayout) findViewById(R.id.year_book_warning_close);
        mProgressBar = (ProgressBar) findViewById(R.id.year_book_progress);
        rtNoMessage.setVisibility(View.GONE);
    }

    /**
     * 加载菜单
     */
    private void loadMenu() {
        LinearLayout returnActivity = (LinearLayout) findViewById(R.id.return_actionbar_ll);
        TextView tvTitle = (TextView) findViewById(R.id.main_activity_menu_tv);
        txtShare = (TextView) findViewById(R.id.txt_share);
        // Hidden until the page finishes loading; the progress callback decides whether to show
        // it.
        txtShare.setVisibility(View.GONE);
        tvTitle.setText("成长纪念册");
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a one-key share of the yearbook page from the name, cover and URL loaded
                // in initData.
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // 标题
                oks.setTitle(yearBookName + "的成长纪念册");
                // 标题的网络链接
                oks.setTitleUrl(htmlUrl);
                // 分享文本
                oks.setText(yearBookName);
                // 分享网络图片
                oks.setImageUrl(coverImg);
                // 分享链接
                oks.setUrl(htmlUrl);
                // 分享此内容的网站名称
                oks.setSite(getString(R.string.app_name));
                // 启动分享GUI
                oks.show(YearBookOldInfoActivity.this);
            }
        });
        returnActivity.setOnClickListener(new View.OnClickListener() {
            //返回上一页
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //收到成长纪念册页面消息时，当前页面就不显示没有数据的视图。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventYearBookPageModel(YearBookPageModel yearBookPageModel) {
        // Runs on the main thread. Any page message hides the empty view, and page type 1 also
        // shows the upload-in-progress prompt.
        if (rtNoMessage.getVisibility() == View.VISIBLE) {
            rtNoMessage.setVisibility(View.GONE);
        }
        if (yearBookPageModel.getPageType() == 1) {
            showUploadPrompt();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed along with the activity, so the page does not keep
        // running in the background.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before the WebView is destroyed, and the EventBus registration
        // from onCreate is dropped here.
        webView.removeAllViews();
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    private void showUploadPrompt() {
        // The positive button of this prompt opens UploadProgressActivity.
        MyAlertDialog myAlertDialog = new MyAlertDialog();
        myAlertDialog.showAlertDialog(this, "", "视频正在上传中", "查看进度", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(YearBookOldInfoActivity.this, UploadProgressActivity.class);
                startActivity(intent);
            }
        }).show();
    }

    public void showActionSheet() {
        // The menu entries come from MenuDAL; onOtherButtonClick tells them apart by MenuIcon.
        ArrayList<MenuModel> dataSources = MenuDAL.getYearBookUploadSelecte();
        MyActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.string_cancel))
                .setOtherButtonTitles(dataSources)
                .setCancelableOnTouchOutside(true).setListener(this).show();
        // The action sheet theme is applied to the activity after the sheet has been shown.
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void onDismiss(MyActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel menuModel) {
        // MenuIcon 0 starts recording and 1 opens the video picker; any other value does nothing.
        // Both are refused with a dialog while BaseApplication.isUploadYearBook is set.
        switch (menuModel.MenuIcon) {
            case 0:
                if (BaseApplication.isUploadYearBook) {
                    showUploadingDialog();
                } else {
                    startMakeYearBook();
                }
                break;
            case 1:
                if (BaseApplication.isUploadYearBook) {
                    showUploadingDialog();
                } else {
                    Intent phoneVideo = new Intent(YearBookOldInfoActivity.this, PhoneVideoActivity.class);
                    Bundle bundle = new Bundle();
                    // The current selectImage list is sent along with page flag 1 under the
                    // year_book_page key, and the result comes back in onActivityResult under
                    // flag_select_image.
                    bundle.putSerializable("selecteImage", selectImage);
                    bundle.putBoolean("is_form_add_video", true);
                    bundle.putInt(YEAR_BOOK_PAGE, 1);
                    phoneVideo.putExtras(bundle);
                    startActivityForResult(phoneVideo, flag_select_image);
                }
                break;

        }
    }

    /**
     * 进入拍摄成长纪念册
     */
    private void startMakeYearBook() {
        try {
            // Any exception thrown by the permission check or by starting the recorder is caught
            // and shown as the camera-permission toast.
            GrowingUtil.checkCameraPermissions();

            Intent intent = new Intent(YearBookOldInfoActivity.this, VideoYearBookRecord.class);
            intent.putExtra("year_book_class_id", classId);
            intent.putExtra("year_book_semester_id", semesterId);
            intent.putExtra("year_book_page", 1);
            // CLEAR_TOP closes any activities above an existing recorder instance in the task
            // instead of stacking a new one on top of them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            BaseApplication.showStringMsgToast("请检查下您是否禁用了照相权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case flag_select_image:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The picker returns its list under selecteImage; a missing or empty
                            // list starts no upload.
                            ArrayList<PhoneImageModel> selecteImage = (ArrayList<PhoneImageModel>) bundle.getSerializable("selecteImage");
                            if (selecteImage != null && selecteImage.size() > 0) {
                                uploadVideo(selecteImage);
                            }
                        }
                    }
                }
                break;
        }
    }

    //上传视频
    private void uploadVideo(ArrayList<PhoneImageModel> arraySelectImage) {

        if (arraySelectImage.size() > 0) {
            // Only the first picked video is uploaded; any further entries are ignored.
            PhoneImageModel model = arraySelectImage.get(0);
            AddMoodModel addMoodModel = new AddMoodModel();
            addMoodModel.addType = 6;
            addMoodModel.albumId = "";
            addMoodModel.content = "";
            // The mood and the file get separate random UUIDs, and the file is linked to the mood
            // through moodid.
            addMoodModel.moodId = UUID.randomUUID().toString();
            addMoodModel.studentId = GlobalVariable.getGlobalVariable().getCurrentChildId();
            addMoodModel.userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
            addMoodModel.classId = classId;
            addMoodModel.semesterId = semesterId;
            SocketUploadFileModel fileModel = new SocketUploadFileModel();
            String uuid = UUID.randomUUID().toString();
            // The stored name is the file UUID, a dot, and the extension GrowingUtil returns for
            // the picked file's name, so the original file name is not used on the server.
            String videoType = "." + GrowingUtil.getExtensionFile(model.getName());
            fileModel.localpath = model.getPhotoPath();
            fileModel.moodid = addMoodModel.moodId;
            fileModel.fileId = uuid;
            fileModel.serverName = uuid + videoType;
            fileModel.fileName = uuid + videoType;
            fileModel.serverpath = UploadFileServerPath.pathYearBookVideo;
            fileModel.shootDate = "";
            fileModel.uploadFileType = 1;
            fileModel.uploadtype = 6;
            // The size is left at 0 and the shoot date empty.
            fileModel.fileSeize = 0L;
            addMoodModel.fileList.put(fileModel.fileId, fileModel);
            // fileCount is taken from fileList after the single put, so it is 1.
            addMoodModel.fileCount = addMoodModel.fileList.size();
            UploadSqliteDAL uploadSqliteDAL = new UploadSqliteDAL(YearBookOldInfoActivity.this);
            // The mood is saved to SQLite before it is handed to HttpUploadDAL with the yearbook
            // resource type.
            uploadSqliteDAL.addMoodInfo(addMoodModel);
            HttpUploadDAL.addUploadMoodInfo(YearBookOldInfoActivity.this, addMoodModel, true, UploadResourcesType.成长纪念册);
        }
    }

    private void showUploadingDialog() {
        MyAlertDialog myAlertDialog = new MyAlertDialog();
        // Shown instead of starting a new recording or pick while an upload is running; confirming
        // opens the upload progress screen.
        myAlertDialog.showAlertDialog(this, "", "您有正在上传的成长纪念册，是否要跳转到上传界面查看进度？", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(YearBookOldInfoActivity.this, UploadProgressActivity.class);
                startActivity(intent);
            }
        }).show();
    }
}
