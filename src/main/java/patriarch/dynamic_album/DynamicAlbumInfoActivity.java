/*
 * Shows one dynamic album in full screen and lets the user like, comment on, share, delete,
 * replace or edit it. initData reads the album id from the launching intent and starts two signed
 * GET requests. The detail response fills mAlbumListModel, sets the counts and the owner-only edit
 * toggle, and loads the album's link URL into the WebView; the bottom bar appears only when that
 * page reports 100% progress. The second response only caches the editable model that the edit
 * screen receives. EventBus events re-run these requests, and onPause and onResume mute and unmute
 * the page's audio through script calls.
 */
package patriarch.dynamic_album;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mob.MobSDK;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.ActivityCollector;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.BaseApplication;
import patriarch.common.DefaultWebViewClient;
import patriarch.common.GlobalVariable;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.common.method.HomePageMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.dynamic_album.model.AddDynamicAlbumModel;
import patriarch.dynamic_album.model.DynamicAlbumListModel;
import patriarch.model.AddGoodModel;
import patriarch.model.EventBusModel;
import patriarch.model.EventCommonModel;
import patriarch.more.beautifularticle.BlogCommentActivity;

/**
 * 动感影集 详情页
 */
public class DynamicAlbumInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for the album id extra, read in initData and again from the edit screen's result extras
     * in onActivityResult.
     */
    public static final String ALBUM_ID = "album_id";
    private WebView mWebView;
    private TextView tvGoodNum,tvCommentNum,tvStateEdit,tvShare,tvReplace,tvEdit,tvDel;
    private ImageView imgReturn;
    private ProgressBar mProgressBar;
    /**
     * Latest album detail from the server; stays null until the first successful detail response,
     * and the like, comment, share, delete, replace and edit handlers and addFailGood all read it.
     */
    private DynamicAlbumListModel mAlbumListModel;
    private RelativeLayout rtDynamicBottom;
    /**
     * Progress dialog, created on the first showDialog call and reused for every later detail
     * request.
     */
    private SweetAlertDialog pDialog;
    private LinearLayout llEditMenu;
    /**
     * Set when a type 16 EventBusModel reloads the detail and cleared in onResume, so the reloaded
     * page's audio is cut only while this screen is behind another one.
     */
    private boolean isComment;
    public static final String COMMENT_POSITON = "comment_positon";
    /**
     * Comment position passed on as blog_index; it is 0 when the activity was started by the
     * two-argument startAct, because getInt returns 0 for a missing key.
     */
    private int mPostion;
    private String albumId;
    /**
     * Filled only by a successful getDynamicAlbumInfoForUpdate response; if the user opens the
     * edit screen before that arrives, a null model is put in the bundle.
     */
    private AddDynamicAlbumModel mAddDynamicAlbumModel = null;//编辑
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    private final int IS_EDIT_ALBUM = 1;

    public static void startAct(Activity activity, String albumId, int position) {
        Intent intent = new Intent(activity, DynamicAlbumInfoActivity.class);
        intent.putExtra(ALBUM_ID, albumId);
        intent.putExtra(COMMENT_POSITON, position);
        activity.startActivity(intent);
    }

    /**
     * Without a position extra, so the comment screen later receives blog_index 0.
     */
    public static void startAct(Activity activity, String albumId) {
        Intent intent = new Intent(activity, DynamicAlbumInfoActivity.class);
        intent.putExtra(ALBUM_ID, albumId);
        activity.startActivity(intent);
    }

    /**
     * requestWindowFeature must run before setContentView, or Android throws when content has
     * already been added, so the title and fullscreen setup come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_dynamic_album_info);
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Evaluates script in the loaded page to stop album audio while the activity is not in
        // front.
        mWebView.loadUrl("javascript:audio.cutoff(true)");
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.loadUrl("javascript:audio.cutoff(false)");
        // Clearing the flag here means a later page reload while this screen is visible keeps its
        // audio playing.
        isComment = false;
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.dynamic_album_info_content_wv);
        tvGoodNum = (TextView) findViewById(R.id.tv_dynamic_photo_like);
        tvCommentNum = (TextView) findViewById(R.id.tv_dynamic_photo_comment);
        tvStateEdit = (TextView) findViewById(R.id.tv_dynamic_photo_state_edit);
        tvShare = (TextView) findViewById(R.id.tv_dynamic_photo_share);
        imgReturn = (ImageView) findViewById(R.id.dynamic_album_info_return);
        rtDynamicBottom = (RelativeLayout) findViewById(R.id.ll_dynamic_album_info_bottom);
        mProgressBar = (ProgressBar) findViewById(R.id.dynamic_album_info_progress);
        //edit
        llEditMenu = (LinearLayout) findViewById(R.id.ll_dynamic_album_edit);
        tvReplace = (TextView) findViewById(R.id.tv_dynamic_album_replace);
        tvEdit = (TextView) findViewById(R.id.tv_dynamic_album_edit);
        tvDel = (TextView) findViewById(R.id.tv_dynamic_album_del);

        tvStateEdit.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        imgReturn.setOnClickListener(this);
        tvReplace.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
        // Hidden until the chrome client sees the page reach 100%. The like count gets no listener
        // here; the detail response attaches one only when the album is not yet liked.
        rtDynamicBottom.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // KitKat and later get the fuller settings; older versions use initWebSettings, the only
        // path that enables DOM storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initWebViewSettings(mWebView);
        } else {
            initWebSettings();
        }
        initWebViewClient();
        initWebChromeClient();
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, so albumId and mAlbumListModel stay null.
        if (bundle != null) {
            albumId = bundle.getString(ALBUM_ID, "");
            mPostion = bundle.getInt(COMMENT_POSITON);
            // Both requests are asynchronous and can finish in either order. The first drives the
            // visible UI, and the second only caches the model used for editing.
            getDynamicAlbumInfo(DynamicAlbumMethod.getDynamicAlbumInfo(GlobalVariable.getGlobalVariable().getCurrentUserId(), albumId));
            //获取要修改的詳情
            getDynamicAlbumInfoForUpdate(DynamicAlbumMethod.getDynamicAlbumInfoForUpdate(albumId));
        }
    }

    /**
     * 高版本setting
     */
    private void initWebViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Lets the WebView take focus from touch, so page inputs and focus-based script respond
        // after a tap.
        webView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Allows the album page to start audio or video without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容
        webSettings.setJavaScriptEnabled(true); //开启js
        // Exposes AndroidJavaScriptObject to page script under the global name growingjs, so the
        // page can call its JavaScript-interface methods.
        webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs"); //app与h5交互
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page still load some HTTP content, such as images
            // and media.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 初始化WebSettings
     */
    private void initWebSettings() {
        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容
        webSettings.setJavaScriptEnabled(true); //开启js
        webSettings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs"); //app与h5交互
    }

    /**
     * 初始化WebViewClient
     */
    private void initWebViewClient(){
        // A WebView with no WebViewClient hands URL navigation to other apps, so setting one keeps
        // page handling inside this view.
        if(mWebView!=null){
            WebViewClient client = new DefaultWebViewClient();
            mWebView.setWebViewClient(client);
        }
    }

    /**
     * 初始化WebChromeClient
     */
    private void initWebChromeClient(){
        // newProgress runs 0 to 100. Reaching 100 is the only step that shows the bottom bar, and
        // it happens after the link URL from a detail response has been loaded.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                if(newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                    rtDynamicBottom.setVisibility(View.VISIBLE);
                    // After a comment-triggered reload, the page would start its audio while this
                    // screen is in the background, so the audio is cut again once loading
                    // finishes.
                    if(isComment){
                        mWebView.loadUrl("javascript:audio.cutoff(true)");
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 获取动感影集 详情
     */
    private void getDynamicAlbumInfo(String url) {
        // Signed GET; onStart shows the progress dialog. On success the body is parsed into an
        // HttpResultModel envelope, where responseStatus 1 means its data field holds the album
        // JSON.
        ZLog.e("参数:" + url);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                String info = responseInfo.result.trim().toString();
                ZLog.e("获取动感影集详情" + info);
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(info);
                if (resultModel.getResponseStatus() == 1) {
                    //使用GSON转换JSON字符串
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass gives Gson the target type to build.
                    DynamicAlbumListModel listModel = gson.fromJson(resultModel.getData(), new TypeToken<DynamicAlbumListModel>() {
                    }.getType());
                    if (listModel != null) {
                        mAlbumListModel = listModel;
                        // Concatenating with "" passes a String; setText(int) would treat a bare
                        // number as a resource id.
                        tvCommentNum.setText(listModel.getCommentNum() + "");
                        tvGoodNum.setText(listModel.getGoodNum() + "");
                        // Loading the link URL starts the progress callbacks that later reveal the
                        // bottom bar.
                        mWebView.loadUrl(listModel.getLinkUrl());
                        // The edit toggle is shown only when the album's adder id equals the
                        // current user id.
                        if (listModel.getAdderId().equals(GlobalVariable.getGlobalVariable().getCurrentUserId())) {
                            tvStateEdit.setVisibility(View.VISIBLE);
                        } else {
                            tvStateEdit.setVisibility(View.GONE);
                        }
                        // Already liked gives the filled icon and no click listener from this
                        // call, so tapping the count does nothing. Otherwise the count shows the
                        // outline icon and becomes clickable.
                        if (listModel.getIsGood() == 1) {
                            addGoodSuccess();
                        } else {
                            addFailGood();
                            tvGoodNum.setOnClickListener(DynamicAlbumInfoActivity.this);
                        }
                    }
                } else {
                    // Any status other than 1 shows a toast and leaves the previous content as it
                    // was.
                    BaseApplication.showStringMsgToast("加载数据失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }

    /**
     * 显示
     */
    private void showDialog() {
        // Both steps are guarded by isFinishing so no dialog is created or shown for an activity
        // that is closing.
        if (!isFinishing()) {
            if (pDialog == null) {
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#5ac56c"));
                pDialog.setContentText("正在加载...");
                // Touching outside the dialog does not dismiss it; only closeDialog on success or
                // failure does.
                pDialog.setCanceledOnTouchOutside(false);
            }
        }
        if (!isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * 关闭
     */
    private void closeDialog() {
        if (!isFinishing()) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; most actions also collapse the owner's edit menu if it is open.
        switch (v.getId()) {
            case R.id.dynamic_album_info_return://返回
                finish();
                break;
            case R.id.tv_dynamic_photo_like://赞
                // The double-click check drops rapid taps, and disabling the view until the
                // response re-enables it keeps only one like request in flight.
                if (!ClickUtils.isFastDoubleClick()) {
                    AddGoodModel model = new AddGoodModel();
                    // The like is sent as dynamic type 16 for this album id, with the adder as
                    // object sender and the current child and user ids.
                    model.setDynamicType(16);
                    model.setObjectId(albumId);
                    model.setObjectSenderId(mAlbumListModel.getAdderId());
                    model.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
                    model.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
                    // HomePageMethod.addGood() supplies the request target string that addGood
                    // posts to.
                    addGood(HomePageMethod.addGood(), model);
                    tvGoodNum.setEnabled(false);
                    if(llEditMenu.getVisibility()==View.VISIBLE){
                        llEditMenu.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_dynamic_photo_comment://评论
                // The comment screen receives the album id, the adder id and the stored position
                // under the keys it reads.
                Intent intent = new Intent(this, BlogCommentActivity.class);
                intent.putExtra("object_id", mAlbumListModel.getAlbumId());
                intent.putExtra("blog_comment_sender_id", mAlbumListModel.getAdderId());
                intent.putExtra("blog_index", mPostion);
                startActivity(intent);
                if(llEditMenu.getVisibility()==View.VISIBLE){
                    llEditMenu.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_dynamic_photo_share://分享
                shareBlog();
                if(llEditMenu.getVisibility()==View.VISIBLE){
                    llEditMenu.setVisibility(View.GONE);
                }
                break;
            case  R.id.tv_dynamic_photo_state_edit://编辑
                if(llEditMenu.getVisibility()==View.VISIBLE){
                    llEditMenu.setVisibility(View.GONE);
                }else {
                    llEditMenu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_dynamic_album_del://删除
                // Deletion runs only from the dialog's confirm button; the edit menu closes at
                // once either way.
                new MyAlertDialog().showAlertDialog(DynamicAlbumInfoActivity.this, "", "确认删除动感影集？", "确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = DynamicAlbumMethod.delDynamicAlbum(mAlbumListModel.getAlbumId());
                                delDynamicAlbum(url);
                            }
                        }).show();
                llEditMenu.setVisibility(View.GONE);
                break;
            case R.id.tv_dynamic_album_replace://替换
                // SINGLE_TOP reuses the template list if it is already on top. The current
                // template id and the form_replace_template flag tell it this is a replacement.
                intent = new Intent(this,DynamicAlbumTemplateListActivity.class);
                intent.putExtra("album_id",mAlbumListModel.getAlbumId());
                intent.putExtra("template_id",mAlbumListModel.getTemplateId());
                intent.putExtra("form_replace_template",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                llEditMenu.setVisibility(View.GONE);
                startActivity(intent);
                break;
            case R.id.tv_dynamic_album_edit://编辑
                // Starts the edit screen for a result with the cached editable model, so
                // onActivityResult can pick up the album id it returns.
                intent = new Intent(DynamicAlbumInfoActivity.this,AddDynamicAlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("album_id",mAlbumListModel.getAlbumId());
                bundle.putBoolean("from_edit",true);
                bundle.putSerializable("add_dynamic_model",mAddDynamicAlbumModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtras(bundle);
                startActivityForResult(intent,IS_EDIT_ALBUM);
                llEditMenu.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 赞
     */
    protected void addGood(String noncestr, AddGoodModel model) {
        // The body is the Gson JSON of the model, encoded as UTF-8. Every JVM must support UTF-8,
        // so the catch is not reached in practice.
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String info = gson.toJson(model);
        try {
            params.setBodyEntity(new StringEntity(info, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostAsyncRequest(noncestr, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Re-enabled first so any outcome frees the view; a confirmed like disables it
                // again below.
                tvGoodNum.setEnabled(true);
                String response = responseInfo.result.trim();
                ZLog.e("赞成功:" + response);
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(response);
                if (resultModel.getResponseStatus() == 1) {
                    // A null or empty data field leaves the icon and count as they are, with the
                    // view enabled.
                    if (resultModel.getData() != null && !resultModel.getData().isEmpty()) {
                        if (resultModel.getData().equals("true")) {
                            // The shown count is derived from the stored model, which is not
                            // changed: goodNum 5 shows 6, and a later addFailGood would show 5
                            // again.
                            tvGoodNum.setText("" + (mAlbumListModel.getGoodNum() + 1));
                            tvGoodNum.setEnabled(false);
                            addGoodSuccess();
                        } else {
                            addFailGood();
                        }
                    }
                } else {
                    BaseApplication.showErrorNetworkToast();
                    addFailGood();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ZLog.e("赞异常:" + e.getMessage());
                BaseApplication.showErrorNetworkToast();
                tvGoodNum.setEnabled(true);
                addFailGood();
            }
        });
    }

    /**
     * 赞成功
     */
    private void addGoodSuccess() {
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set to its intrinsic minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.photo_like_pre);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvGoodNum.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 赞失败
     */
    private void addFailGood() {
        Drawable drawable = getResources().getDrawable(R.drawable.photo_like);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvGoodNum.setCompoundDrawables(drawable, null, null, null);
        // Besides the outline icon, the text is reset to the model's count, which undoes the +1
        // shown after a like.
        tvGoodNum.setText("" + mAlbumListModel.getGoodNum());
    }

    /**
     * 删除动感影集
     */
    private void delDynamicAlbum(String url) {
        // Signed POST with no body. Only a status of 1 with data true counts as deleted: it posts
        // EventCommonModel type 2, shows a toast and finishes. This activity's own subscriber does
        // not handle type 2, so it does not refetch the deleted album.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info = responseInfo.result.trim();
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(info);
                if (resultModel.getResponseStatus() == 1) {
                    if (resultModel.getData() != null && !resultModel.getData().isEmpty()) {
                        String res = resultModel.getData();
                        // Other non-empty data values end the request without a message.
                        if (res.equals("true")) {
                            EventCommonModel model = new EventCommonModel();
                            model.setType(2);
                            EventBus.getDefault().post(model);
                            BaseApplication.showStringMsgToast("删除成功");
                            finish();
                        }
                    }
                } else {
                    BaseApplication.showStringMsgToast("删除失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * 分享网页
     */
    private void shareBlog() {
        // The album name serves as both title and share text; each null value below becomes an
        // empty string before it is handed to the share dialog.
        String title = mAlbumListModel.getAlbumName();
        String coverImg = mAlbumListModel.getCoverImg();
        String descripter = mAlbumListModel.getAlbumName();
        String url = mAlbumListModel.getLinkUrl();

        OnekeyShare oks = new OnekeyShare();
        // Only a completed share records the share on the server, using the albumId field rather
        // than the model's id.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                BaseApplication.showStringMsgToast("分享成功");
                String url = DynamicAlbumMethod.addDynamicAlbumShareRecord(albumId);
                addDynamicAlbumShareRecord(url);//添加分享记录
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ZLog.e("分享错误:" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                BaseApplication.showStringMsgToast("取消分享");
            }
        });
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title == null ? "" : title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url == null ? "" : url);
        // text是分享文本
        oks.setText(descripter == null ? "" : descripter);
        //分享网络图片
        oks.setImageUrl((coverImg == null || coverImg.isEmpty()) ? "" : coverImg);
        oks.setUrl(url == null ? "" : url);
        // site是分享此内容的网站名称
        oks.setSite("家长版");

        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    /**
     * 动感影集 获取要修改的详情
     */
    private void getDynamicAlbumInfoForUpdate(String url) {
        // Runs silently, with no dialog and nothing done on failure; the cached model is replaced
        // only when a status of 1 yields a non-null model, so a failed refresh keeps the previous
        // one.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim().toString();
                if (result != null) {
                    //把字符集转为实体类model
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (resultModel != null && resultModel.getResponseStatus() == 1) {
                        //使用GSON转换JSON字符串
                        Gson gson = new Gson();
                        AddDynamicAlbumModel model = gson.fromJson(resultModel.getData(), new TypeToken<AddDynamicAlbumModel>() {
                        }.getType());
                        if (model != null) {
                            mAddDynamicAlbumModel = model;
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result from the edit screen that carries extras is used: it replaces
        // albumId, default "", so later refreshes request the id the edit screen returned.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            switch (requestCode) {
                case IS_EDIT_ALBUM://编辑动感影集
                    if (resultCode == RESULT_CANCELED) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            albumId = bundle.getString(ALBUM_ID, "");
                            isFinishing();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from starting requests on an activity that is being
        // torn down; destroy then releases the WebView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        closeDialog();
        mWebView.destroy();
    }

    /**
     * 终端接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(EventCommonModel model) {
        ZLog.e("model.type:" + model.getType());
        switch (model.getType()) {
            // Type 1 refetches both the detail and the editable model, then closes every activity
            // held by ActivityCollector; the requests are already running when that happens.
            case 1:
                //获取动感影集详情
                getDynamicAlbumInfo(DynamicAlbumMethod.getDynamicAlbumInfo(GlobalVariable.getGlobalVariable().getCurrentUserId(), albumId));
                //获取要修改的詳情
                getDynamicAlbumInfoForUpdate(DynamicAlbumMethod.getDynamicAlbumInfoForUpdate(albumId));
                //结束所有activity
                ActivityCollector.finishAll();
                break;
            // Types 3 and 4 refetch both without closing anything. Type 2, which delDynamicAlbum
            // posts, and other types are ignored.
            case 3:
            case 4:
                //获取动感影集详情
                getDynamicAlbumInfo(DynamicAlbumMethod.getDynamicAlbumInfo(GlobalVariable.getGlobalVariable().getCurrentUserId(), albumId));
                //获取要修改的詳情
                getDynamicAlbumInfoForUpdate(DynamicAlbumMethod.getDynamicAlbumInfoForUpdate(albumId));
                break;
        }
    }

    /**
     * 事件终端接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusModel(EventBusModel model) {
        // Type 16 refetches only the detail and sets isComment, so the reloaded page's audio is
        // cut once it reaches 100%.
        switch (model.getType()) {
            case 16:
                //获取动感影集详情
                getDynamicAlbumInfo(DynamicAlbumMethod.getDynamicAlbumInfo(GlobalVariable.getGlobalVariable().getCurrentUserId(), albumId));
                isComment = true;
                break;
        }
    }

    /**
     * 添加动感影集分享记录
     */
    private void addDynamicAlbumShareRecord(String url) {
        // Records a completed share without a dialog. A status other than 1 is only logged, and a
        // network failure shows the standard error toast.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.trim().toString();
                if (result != null) {
                    //把字符集转为实体类model
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (resultModel != null) {
                        if (resultModel.getResponseStatus() == 1) {
                            String data = resultModel.getData();
                            data.equals("true");
                        } else {
                            Log.d("addDynamicModel", "false");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

}
