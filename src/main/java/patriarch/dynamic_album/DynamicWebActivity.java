/*
 * Shows one template's page full screen in a WebView, and from it either confirms a template
 * change for an existing album or starts creating a new one. The template id, link, album id and
 * replace flag arrive as intent extras, and the link is loaded straight away. The bottom buttons
 * and the return icon are made visible once the page reports full progress. The start button
 * either posts a template-change request, closing the tracked activities when it succeeds, or
 * opens a local photo picker. The picker's result is forwarded to AddDynamicAlbumActivity.
 */
package patriarch.dynamic_album;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.media.LocalFileBundle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.common.ActivityCollector;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.BaseApplication;
import patriarch.common.DefaultWebViewClient;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.model.EventCommonModel;

/**
 *  动态相册webview
 */
public class DynamicWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the template id in the change request when the activity is in the replace flow.
     */
    private String dynamicId;/* 模板Id */
    public static final String DYNAMIC_ID = "dynamic_id";
    public static final String ALBUM_ID = "album_id";/* 相册Id */
    public static final String FORM_REPLACE_TEMPLATE = "form_replace_template";/* 是否从更换模板页面跳转 */
    public static final String LINK_URL = "link_url";/* 模板链接url */
    public static final String IMAGE_MODELS = "image_models";/* 图片数据集合 */
    private String albumId;
    private WebView webView;
    private LinearLayout llButton;
    private ImageView mReturn;
    private Button btnStart;
    private ArrayList<PhoneImageModel> mImageModels;
    private boolean isReplace;//是否从更换模板页面跳转
    private String mLinkUrl;

    private ProgressBar mProgressBar;
    /**
     * This request code ties the photo picker launch to its result in onActivityResult, and is
     * also used to close the picker there.
     */
    private static final int SEL_LOCAL_PHOTO_CALL_BACK = 105;/*本地图片获取分类查看*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with ActivityCollector lets a successful template change close this screen
        // with the others through finishAll.
        ActivityCollector.addActivity(this);
        EventBus.getDefault().register(this);
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, since a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_web);
        initViews();
        initData();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.dynamic_web_content_wv);
        mProgressBar = (ProgressBar) findViewById(R.id.dynamic_web_progress);
        llButton = (LinearLayout) findViewById(R.id.ll_dynamic_web_bottom);
        mReturn = (ImageView) findViewById(R.id.dynamic_web_return);
        btnStart = (Button) findViewById(R.id.btn_dynamic_web_start);

        mReturn.setOnClickListener(this);
        btnStart.setOnClickListener(this);
    }

    /**
     * The WebView is configured before the extras are read, so the template link loads with
     * JavaScript, the bridge and both clients already set. If there is no extras bundle, no page
     * is loaded and the button keeps its layout text.
     */
    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initWebViewSettings(webView);
        } else {
            initWebSettings();
        }
        initWebViewClient();

        initWebChromeClient();

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            dynamicId = bundle.getString(DYNAMIC_ID);//模板id
            mLinkUrl = bundle.getString(LINK_URL);//模板url
            albumId = bundle.getString(ALBUM_ID, "");//相册ID
            isReplace = bundle.getBoolean(FORM_REPLACE_TEMPLATE, false);//是否从更换模板界面跳转
            mImageModels = (ArrayList<PhoneImageModel>) bundle.getSerializable(IMAGE_MODELS);//选择的图片
            webView.loadUrl(mLinkUrl);
            // The same button confirms the change in the replace flow and starts a new album
            // otherwise. onClick branches on the same flag.
            if (isReplace) {
                btnStart.setText("确定");
            } else {
                btnStart.setText("用这个做");
            }
        }
    }

    private void initWebViewSettings(WebView webView) {
        WebSettings mWebSettings = webView.getSettings();
        // 使WebView获得焦点
        webView.requestFocusFromTouch();
        // 允许媒体自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // 支持javascript
        mWebSettings.setJavaScriptEnabled(true);
        // 注册供javascript调用的原生对象
        webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
        // 设置插件
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // 自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // 支持缩放，不显示缩放控件
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        // 单列布局
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 多窗口
        mWebSettings.supportMultipleWindows();
        mWebSettings.setSupportMultipleWindows(true);
        // 开启 DOM storage 和数据库，不使用缓存
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        // Each load of the template link is fetched from the network rather than from the WebView
        // cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        mWebSettings.setAllowFileAccess(true);
        // 设置焦点
        mWebSettings.setNeedInitialFocus(true);
        // 自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }
        mWebSettings.setNeedInitialFocus(true);
        // 设置默认字体编码
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void initWebSettings() {
        WebSettings mWebSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        mWebSettings.setJavaScriptEnabled(true);// 设置是否使用JavaScript脚本
        mWebSettings.setDomStorageEnabled(true);// 开启 DOM storage

        // The older-device path registers the same script bridge, so both setups expose
        // "growingjs" to the page.
        webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
    }

    private void initWebViewClient() {
        if (webView != null) {
            DefaultWebViewClient client = new DefaultWebViewClient();
            webView.setWebViewClient(client);
        }
    }

    private void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows each progress step. At 100 it is hidden and the return icon and
                // bottom buttons are shown, so the user can act only after the page has fully
                // loaded. Progress may reach 100 more than once, which just repeats the same
                // visibility changes.
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    llButton.setVisibility(View.VISIBLE);
                    mReturn.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);

            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dynamic_web_return) {//返回
            finish();
        } else if (id == R.id.btn_dynamic_web_start) {//开始
            // In the replace flow only the change request is sent, and this screen stays open
            // until it succeeds. Otherwise the picker is built with loader type 1, a file count of
            // 30 and request code 105, and its result returns through onActivityResult.
            if (isReplace) {
                /*更换模板*/
                updateDynamicAlbumTemplate(DynamicAlbumMethod.updateDynamicAlbumTemplate(albumId, dynamicId));
            } else {
                /*动态相册*/
                new LocalFileBundle.LocalFileBundleBuilder()
                        .setActivity(this)
                        .setLoaderType(1)
                        .setSelFileNum(30)
                        .setRequestCode(SEL_LOCAL_PHOTO_CALL_BACK)
                        .build()
                        .startActivityForResult();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if(resultCode == RESULT_OK){
            if(requestCode == SEL_LOCAL_PHOTO_CALL_BACK) {
                // finishActivity closes any activity still open under this request code before the
                // add screen starts.
                finishActivity(SEL_LOCAL_PHOTO_CALL_BACK);
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    Intent addIntent = new Intent(DynamicWebActivity.this, AddDynamicAlbumActivity.class);
                    // All extras from the picker result are copied as they are to
                    // AddDynamicAlbumActivity. SINGLE_TOP reuses that activity when it is already
                    // at the top of the stack.
                    addIntent.putExtras(bundle);
                    addIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(addIntent);
                }
            }
        }
    }

    /**
     * 更换模板
     *
     * @param url 更换模板的url
     */
    private void updateDynamicAlbumTemplate(String url) {
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    String result = resultModel.getData();
                    if (result != null && !result.isEmpty()) {
                        // On a status of 1 with data "true", the type-3 event is posted before
                        // finishAll, so subscribers still registered receive it before the
                        // collected activities close. Status 1 with any other data leaves the
                        // screen open without a toast.
                        if (result.equals("true")) {
                            EventCommonModel model = new EventCommonModel();
                            model.setType(3);//通知更换模板
                            EventBus.getDefault().post(model);
                            BaseApplication.showStringMsgToast("更换模板成功");
                            ActivityCollector.finishAll();
                            finish();
                        }
                    }
                } else {
                    BaseApplication.showStringMsgToast("更换模板失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String ss) {
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the page's audio.cutoff function with true when the activity pauses, and with
        // false in onResume.
        webView.loadUrl("javascript:audio.cutoff(true)");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl("javascript:audio.cutoff(false)");
    }

    /**
     * 接收图片数据消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(EventCommonModel model){
        // Only type-6 events are kept, and they replace the image list that was first read from
        // the IMAGE_MODELS extra.
        if (model.getType() == 6){
            mImageModels = model.getModels();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and EventBus is unregistered here, pairing with the
        // registration made at the start of onCreate.
        webView.destroy();

        mImageModels = null;
        EventBus.getDefault().unregister(this);
    }
}
