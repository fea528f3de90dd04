/*
 * Shows the templates for one dynamic album as a horizontal list and previews the chosen
 * template's page in an embedded WebView. When the screen opens it fetches the template list,
 * picks the first entry as the default selection and loads its link. Each tap on an item changes
 * the selection, reloads the preview and at once sends a template-change request for the album.
 * The Done button either sends the default template (replace flow) or moves on to the album info
 * screen. EventBus is registered in initView and unregistered in onDestroy, and the page's audio
 * is paused and resumed with the activity.
 */
package patriarch.dynamic_album;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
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
import patriarch.common.LoadingDilaog;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.method.DynamicAlbumMethod;
import patriarch.dynamic_album.adapter.DynamicTemplateRecyclerAdapter;
import patriarch.dynamic_album.model.DynamicAlbumTemplateModel;
import patriarch.home.util.Constant;
import patriarch.model.EventCommonModel;

/**
 *  动态相册的模板列表
 */
public class DynamicAlbumTemplateListActivity extends VBaseActivity implements View.OnClickListener, DynamicTemplateRecyclerAdapter.onTempClickListener {
    /**
     * startNum and endNum are passed as the two numeric arguments to the list URL builder, so one
     * request asks for at most the items that 1 and 100 select.
     */
    private int startNum = 1;
    private int endNum = 100;

    private RecyclerView mRecyclerView;
    private DynamicTemplateRecyclerAdapter mAdapter;
    private FrameLayout layoutNoData;
    private WebView webView;
    private ImageView imgBack;
    private TextView tvDone;
    private String albumId;
    public static final String ALBUM_ID = "album_id";/* 相册Id */
    public static final String TEMPLATE_ID = "template_id";/* 模板Id */
    public static final String FORM_REPLACE_TEMPLATE = "form_replace_template";//是否从更换模板页面跳转
    private boolean isReplace = false;
    /**
     * Set by onItemClick so that Done does not send a second change request for a template that a
     * tap has already sent.
     */
    private boolean isTemplateSent = false;//是否已提交点选的模板
    /**
     * Holds the current selection: the first template of the fetched list, then any tapped item.
     * While it is null, Done only shows a hint.
     */
    private DynamicAlbumTemplateModel templateModel;
    private LoadingDilaog pDialog; //加载中...
    private ArrayList<PhoneImageModel> mImageModels;

    /**
     * Both values travel as intent extras. initData reads them back with the defaults "" and false
     * when the extras bundle is missing.
     */
    public static void startAct(Activity activity, String albumId, Boolean isReplace) {
        Intent intent = new Intent(activity, DynamicAlbumTemplateListActivity.class);
        intent.putExtra(ALBUM_ID, albumId);
        intent.putExtra(FORM_REPLACE_TEMPLATE, isReplace);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_dynamic_album_template_list;
    }

    @Override
    public void initData() {
        super.initData();
        // initData relies on mRecyclerView and webView already having been found by initView.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            albumId = bundle.getString(ALBUM_ID, "");
            isReplace = bundle.getBoolean(FORM_REPLACE_TEMPLATE, false);
        }
        mAdapter = new DynamicTemplateRecyclerAdapter(this);
        mRecyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL));
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);

        // The WebView is configured before getData runs, so the default template's link loads with
        // JavaScript and the client already in place. The loading dialog is dismissed in both
        // callbacks of the list request.
        initWebView();
        getData();
        showDialog();
    }

    private void getData() {
        getDynamicAlbumTemplateList(DynamicAlbumMethod.getDynamicAlbumTemplateList(startNum, endNum));
    }

    @Override
    public void initView() {
        super.initView();
        // This registration pairs with the unregister call in onDestroy. onEventCommonModel only
        // receives events while the activity is registered.
        ActivityCollector.addActivity(this);
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) findViewById(com.eldevio.media.R.id.recyclerView);
        layoutNoData = findViewById(com.melvelor.patriarch.R.id.layoutNoData);
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);
        tvDone = findViewById(com.melvelor.patriarch.R.id.tvDone);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {//返回
            finish();
        } else if (v.getId() == com.melvelor.patriarch.R.id.tvDone) {//完成
            // With templateModel null (the list has not loaded, was empty or failed), nothing is
            // sent and the screen stays open.
            if (templateModel == null) {
                ToastUtils.shortToastMessage(this, "请先选择模板");
                return;
            }
            if (isReplace) {//更换模板
                // If the user never tapped an item, templateModel is still models.get(0), so the
                // first template is sent. The request is asynchronous and the screen closes right
                // away, so the toast and the type-3 event come from the callback later.
                if (!isTemplateSent) {//未点选时提交默认的第一个模板
                    updateDynamicAlbumTemplate(DynamicAlbumMethod.updateDynamicAlbumTemplate(albumId, templateModel.getId()));
                }
                finish();
            } else {
                //跳转到动态相册基础信息页面
                DynamicAlbumInfoActivity.startAct(this, albumId);
                finish();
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
        // The change counts as done only when the response status is 1 and the data string is
        // exactly "true". Status 1 with any other data shows nothing, and any other status shows
        // the failure toast.
        httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
                if (resultModel.getResponseStatus() == 1) {
                    String result = resultModel.getData();
                    if (result != null && !result.isEmpty()) {
                        if (result.equals("true")) {
                            BaseApplication.showStringMsgToast("更换模板成功");
                            // Other listeners get the type-3 event only in the replace flow. In
                            // the first-time flow only the toast is shown.
                            if (isReplace) {
                                EventCommonModel model = new EventCommonModel();
                                model.setType(3);//通知更换模板
                                EventBus.getDefault().post(model);
                            }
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

    /**
     * 获取动态相册模板列表
     */
    private void getDynamicAlbumTemplateList(String url) {
        HttpUtil httpUtil = new HttpUtil();
        // The response data is read as a JSON array of templates. A non-empty array makes its
        // first element the default selection, loads that element's link and fills the adapter. An
        // empty or null array shows the no-data layout instead. A status other than 1 shows the
        // load-failure toast, and a null result model does nothing.
        httpUtil.sendSignGetAsyncRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeDialog();
                String result = responseInfo.result.trim().toString();
                if (result != null) {
                    HttpResultModel resultModel = HttpResultInfo.strToHttpResultModel(result);
                    if (resultModel != null) {
                        if (resultModel.getResponseStatus() == 1) {
                            Gson gson = new Gson();
                            ArrayList<DynamicAlbumTemplateModel> models = gson.fromJson(resultModel.getData(), new TypeToken<ArrayList<DynamicAlbumTemplateModel>>() {
                            }.getType());
                            if (models != null && models.size() > 0) {
                                templateModel = models.get(0);
                                loadWebView(templateModel.getLinkUrl());
                                layoutNoData.setVisibility(View.GONE);
                                mAdapter.addModels(models, true);
                            } else {
                                layoutNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            BaseApplication.showStringMsgToast("加载数据失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String ss) {
                BaseApplication.showErrorNetworkToast();
                closeDialog();
            }
        });
    }

    /**
     * loadUrl replaces the page in the single WebView, so only one template is previewed at a
     * time.
     */
    private void loadWebView(String url) {
        webView.loadUrl(url);
    }

    private void initWebView() {
        // On API 19 and above the full settings are applied. Older devices get only JavaScript,
        // DOM storage, no-cache mode and the script bridge. For example, an API 21 device takes
        // the first branch, which also sets mixed-content compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initWebViewSettings(webView);
        } else {
            initWebSettings();
        }
        initWebViewClient();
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
        // LOAD_NO_CACHE makes each preview load fetch the template page from the network rather
        // than reusing cached copies.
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
            // Compatibility mode lets an HTTPS template page load some HTTP sub-resources, such as
            // media, which the default mode on API 21 and above would block.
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

        webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
    }

    private void initWebViewClient() {
        if (webView != null) {
            DefaultWebViewClient client = new DefaultWebViewClient();
            webView.setWebViewClient(client);
        }
    }

    private void showDialog() {
        // The dialog is created only once and reused. Nothing is created or shown while the
        // activity is finishing, and show() is skipped if the dialog is already visible, so
        // repeated calls do not stack dialogs.
        if (!isFinishing() && pDialog == null) {
            pDialog = new LoadingDilaog(this, R.style.dialogP);
        }
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
            pDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void closeDialog() {
        // dismiss is skipped while the activity is finishing.
        if (!isFinishing() && pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(DynamicAlbumTemplateModel templateModel) {
        this.templateModel = templateModel;
        isTemplateSent = true;
        ZLog.e("选中的模板:" + templateModel.getLinkUrl());
        loadWebView(this.templateModel.getLinkUrl());
        updateDynamicAlbumTemplate(DynamicAlbumMethod.updateDynamicAlbumTemplate(albumId, this.templateModel.getId()));
    }

    /**
     * 接收图片数据消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommonModel(EventCommonModel model) {
        // Only type-6 events are handled here, and they just store the image list that the event
        // carries. Every other type is ignored.
        if (model.getType() == 6) {
            mImageModels = model.getModels();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs script in the currently loaded page, calling its audio.cutoff function with true.
        // onResume sends false, so page audio follows the activity's visibility.
        webView.loadUrl("javascript:audio.cutoff(true)");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl("javascript:audio.cutoff(false)");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView after super.onDestroy frees its native resources. Unregistering
        // from EventBus stops further events reaching this finished instance.
        webView.destroy();

        mImageModels = null;
        EventBus.getDefault().unregister(this);
    }
}
