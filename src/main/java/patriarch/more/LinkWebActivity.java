/*
 * Shows a web page named in the launch extras inside a WebView, with a title, a back button and an
 * optional help link that dials a phone number. initView must run before initData, because
 * initData writes to tvTitle and configures webView. initData also posts a RefreshBrowseNumber
 * event on EventBus, shows a loading dialog until the page is past half loaded, and keeps http and
 * https navigation inside the view. Before every load, setJsBridge attaches or removes the
 * "growingjs" JavaScript object by comparing the page host with the platform's own hosts. The
 * activity passes its pause, resume and destroy steps on to the WebView.
 */
package patriarch.more;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.common.SoftMethod;
import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.phone.PhoneCallUtils;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.CustomProgressDialog;
import patriarch.model.RefreshBrowseNumber;

/***
 * 外部链接界面
 */
public class LinkWebActivity extends VBaseActivity {
    /**
     * These keys are what a caller puts in the launch Bundle to pass the URL, title, dynamic id
     * and browse count.
     */
    public static String LINK_HTML_URL = "link_html_url";//链接地址
    public static String LINK_TITLE = "link_title";//界面标题
    public static String DYNAMIC_ID = "dynamicId";//动态ID
    public static String BROWSE_NUMBER = "browseNumber";
    private TextView tvTitle;//标题文字
    private ImageView imgBack;//返回图片
    private String htmlUrl;//链接地址
    private WebView webView;
    private CustomProgressDialog progressDialog = null;
    /**
     * Boolean extra key; when true, the help text is shown and tapping it places a call.
     */
    public static String SHOW_CONTACT_CUSTOMER_SERVICE = "SHOW_CONTACT_CUSTOMER_SERVICE";

    private String dynamicId;//动态ID
    private int browseNumber;//数量

    @Override
    protected Integer getContentView() {
        return R.layout.link_web_activity;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgBack = (ImageView)findViewById(R.id.imgBack);
        webView = (WebView)findViewById(R.id.web_link);
        initWebSettings(webView);
    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // With no extras nothing is loaded, and the title keeps its layout text.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            htmlUrl = bundle.getString(LINK_HTML_URL);
            String title = bundle.getString(LINK_TITLE,"");
            dynamicId = bundle.getString(DYNAMIC_ID);
            // getInt returns 0 when the count extra is missing.
            browseNumber = bundle.getInt(BROWSE_NUMBER);
            tvTitle.setText(title);
            boolean showHelp = bundle.getBoolean(SHOW_CONTACT_CUSTOMER_SERVICE,false);

            if(showHelp){
                findViewById(R.id.tv_help).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneCallUtils.callPhone(LinkWebActivity.this,getResources().getString(R.string.about_growing_phone_num));
                    }
                });
            }

            // The event carries the id and count exactly as received, so dynamicId may be null
            // here if the extra was not set.
            reNumber = new RefreshBrowseNumber();
            reNumber.setDynamicId(dynamicId);
            reNumber.setBrowseNumber(browseNumber);
            EventBus.getDefault().post(reNumber);
            // The dialog, both web clients and the load are set up only for a non-empty URL.
            if(htmlUrl != null && htmlUrl.length() > 0){
                if (progressDialog == null) {
                    progressDialog = new CustomProgressDialog(this);
                    progressDialog = CustomProgressDialog.createDialog();
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setMessage("正在加载中...");
                    // The dialog is only shown while the activity is not finishing, so no window
                    // is opened for an activity that is going away.
                    if(!progressDialog.isShowing() && !isFinishing()){
                        progressDialog.show();
                    }
                }
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // The dialog closes once progress passes 50 of 100, so the page can still
                        // be loading. Setting the field to null makes later progress callbacks do
                        // nothing.
                        if(newProgress > 50 && progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // For http and https links, the bridge is re-decided for the new host and
                        // the link is loaded in this same view. Any other scheme returns true, so
                        // the WebView does not load it and nothing else opens it.
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            setJsBridge(view, url);
                            view.loadUrl(url);
                            return false;
                        }
                        return true;
                    }
                });

                // The bridge is decided before the first load, so the first page never runs with
                // the object granted by initWebSettings unless its host matches.
                setJsBridge(webView, htmlUrl);
                webView.loadUrl(htmlUrl);
            }
        }
    }

    /**
     * 初始化WebView设置
     */
    @SuppressWarnings("deprecation")
    private void initWebSettings(WebView webView) {
        // KitKat and later get the full setup. Older versions only get JavaScript, DOM storage, no
        // cache and the growingjs object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WebSettings webSettings = webView.getSettings();

            //支持获取手势焦点，输入用户名、密码或其他
            webView.requestFocusFromTouch();

            //支持js
            webSettings.setJavaScriptEnabled(true);

            //支持自定义的js，传参，可以给网页传参数
            webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");

            //支持插件
            webSettings.setPluginState(WebSettings.PluginState.ON);

            //设置是否支持缩放
            webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
            webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局

            //设置支持多窗口
            webSettings.supportMultipleWindows(); //多窗口
            webSettings.setSupportMultipleWindows(true);

            //设置本地数据库
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);

            //设置缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Cache mode is LOAD_NO_CACHE, so pages always come from the network; the app cache is
            // turned on with its path inside the app's own cache directory.
            webSettings.setAppCacheEnabled(true);
            String dir = webView.getContext().getCacheDir().getAbsolutePath();
            webSettings.setAppCachePath(dir);
            webSettings.setAllowFileAccess(true);
            webSettings.setNeedInitialFocus(true);
            // Inside this KitKat branch the condition is always true, so images always load
            // automatically.
            webSettings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

            webSettings.setNeedInitialFocus(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            //支持https、http混用资源加载
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                // From Lollipop, compatibility mode lets a secure page load some insecure
                // subresources instead of blocking all of them.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

        } else {
            WebSettings webSettings = webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
        }
    }

    /**
     * 只有平台自己主机（SoftMethod 拼出的地址）上的页面才交给 growingjs，其他外部链接的页面不能调用它
     */
    private void setJsBridge(WebView view, String url) {
        // The URL's host is compared by exact string equality with the host of each of the five
        // base URLs, so scheme, port and path are ignored. A URL with no host gives null and never
        // matches.
        String host = Uri.parse(url).getHost();
        for (String base : new String[]{SoftMethod.getParentUrl(), SoftMethod.getClassPlatUrl(), SoftMethod.getOssUrl(), SoftMethod.getSoftUrl(), SoftMethod.getCoursePreviewUrl()}) {
            if (host != null && host.equals(Uri.parse(base).getHost())) {
                // A new AndroidJavaScriptObject is created on each match and replaces any earlier
                // object under the same name.
                view.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
                return;
            }
        }
        // Reached when no base host matches, so pages on other hosts lose the object that
        // initWebSettings added.
        view.removeJavascriptInterface("growingjs");
    }

    /**
     * Holds the last event posted from initData.
     */
    private RefreshBrowseNumber reNumber;

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView along with the activity stops its page work while the screen is
        // hidden; onResume below starts it again.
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
        // The WebView is destroyed after the activity's own teardown and must not be used after
        // this line.
        webView.destroy();
    }

}
