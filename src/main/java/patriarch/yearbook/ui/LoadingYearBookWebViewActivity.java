/*
 * Shows one web page in a toolbar screen, either a yearbook page or an announcement, chosen by an
 * int extra. onCreate binds the views, then configures the WebView, then reads the extras to pick
 * the title and URL; initData must run last because it uses the WebView and progress bar that
 * initViews assigns. When a non-empty URL is found, a chrome client drives the progress bar and a
 * view client loads each followed link inside the same WebView, keeping the "growingjs" JavaScript
 * interface only on pages whose host matches the first URL's host.
 */
package patriarch.yearbook.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import patriarch.R;
import patriarch.common.AndroidJavaScriptObject;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.model.YearbookListModel;

/**
 * webview 界面
 */
public class LoadingYearBookWebViewActivity extends ToolBarActivity {

    /**
     * Extra key for a serialized YearbookListModel. It is read only when the type extra equals
     * BOOK_TYPE.
     */
    public static final String HTML_MODEL = "html_model";

    public static final String TYPE = "type";//0：公告 1：树意年册

    /**
     * Extra key for the announcement title. Together with HTML_NET_PATH it is read only when the
     * type is anything other than BOOK_TYPE.
     */
    public static final String HTML_NAME = "htmlName";

    public static final String HTML_NET_PATH = "htmlNetPath";

    public static final int DEFAULT_TYPE = 0;

    public static final int BOOK_TYPE = 1;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private int type = DEFAULT_TYPE;//0：公告 1：树意年册

    /**
     * Limits int values marked with loadingWeb to DEFAULT_TYPE or BOOK_TYPE during lint checks.
     * Source retention means the annotation is gone at runtime.
     */
    @IntDef({DEFAULT_TYPE, BOOK_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface loadingWeb{}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_webview);
        
        initViews();
        initWebSettings(mWebView);
        initData();
    }


    /**
     * With no extras, or a null or empty URL, nothing is loaded and the title keeps the value set
     * in initViews.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The literal key is the same string as TYPE. Any value other than 1, for example 0 or
            // 5, takes the announcement branch.
            int tempType = extras.getInt("type", DEFAULT_TYPE);
            String netPath = "";
            if (tempType == BOOK_TYPE) {//年册
                YearbookListModel html_model = (YearbookListModel) extras.getSerializable(HTML_MODEL);
                if (html_model != null) {
                    netPath = html_model.getBookUrl();
                    String bookName = html_model.getYearbookName();
                    if (bookName != null) {
                        mTxtTitle.setText(bookName);
                    }
                }

            } else {//公告
                String name = extras.getString(HTML_NAME);
                netPath = extras.getString(HTML_NET_PATH);
                if (name != null) {
                    mTxtTitle.setText(name);
                }
            }

            // Null and "" both skip loading. For example, a book model whose getBookUrl returns ""
            // leaves the page blank.
            if (netPath != null && netPath.length() > 0) {
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        mProgressBar.setProgress(newProgress);
                        if (newProgress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
                // The host is taken once from the starting URL. A later link on the same host
                // keeps the interface, and a link to any other host removes it.
                final String host = Uri.parse(netPath).getHost();//只有与打开的页面同一主机的页面才交给 growingjs
                mWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // TextUtils.equals treats two nulls as equal, so the interface is added
                        // when neither URL has a host.
                        if (TextUtils.equals(host, Uri.parse(url).getHost())) {
                            view.addJavascriptInterface(new AndroidJavaScriptObject(LoadingYearBookWebViewActivity.this), "growingjs");
                        } else {
                            view.removeJavascriptInterface("growingjs");
                        }
                        // Returning true after loadUrl keeps navigation inside this WebView and
                        // stops it from being handed to another app.
                        view.loadUrl(url);
                        return true;
                    }
                });
                mWebView.loadUrl(netPath);
            }
        }
    }

    /**
     * Must run before initWebSettings and initData, because both use the views assigned here.
     */
    private void initViews() {
        if (mTxtTitle != null) {
            mTxtTitle.setTextSize(16);
            mTxtTitle.setTextColor(Color.parseColor("#333333"));
            // getTitle gives the activity's label. initData replaces it when the extras supply a
            // name.
            mTxtTitle.setText(getTitle() != null ? getTitle() : "文章详情");
        }
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.article_html_progress);

    }

    /**
     * The parameter hides the field of the same name, but onCreate passes that same field, so both
     * refer to one view.
     */
    private void initWebSettings(WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The interface added below is on the first page that initData loads. Later links
            // handled by shouldOverrideUrlLoading add it or remove it by host.
            mWebView.requestFocusFromTouch();// 支持获取手势焦点

            // 设置WebView属性，能够执行Javascript脚本
            settings.setJavaScriptEnabled(true);
            //添加js回调
            mWebView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
            settings.setPluginState(WebSettings.PluginState.ON); // 设置可以运行 Plugin

            //调整H5动态适应浏览器宽度
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            //不支持放大缩小
            settings.setSupportZoom(false);
            //不显示缩放按钮
            settings.setDisplayZoomControls(false);
            // Single-column layout, together with the wide viewport and overview mode above, fits
            // the page to the screen width.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // 不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // DOM Storage
            settings.setDomStorageEnabled(true);
            // 支持数据库
            settings.setDatabaseEnabled(true);
            // 开启 Application Caches 功能
            settings.setAppCacheEnabled(true);
            // 设置 Application Caches 缓存目录
            settings.setAppCachePath(mWebView.getContext().getCacheDir().getAbsolutePath());

            // 设置可以访问文件
            settings.setAllowFileAccess(true);
            settings.setNeedInitialFocus(true);
            // 支持多窗口
            settings.supportMultipleWindows();
            // The call on the previous line only reads the flag; this call is what turns multiple
            // windows on.
            settings.setSupportMultipleWindows(true);

            //支持自动加载图片(默认为TRUE)
            settings.setLoadsImagesAutomatically(true);
            settings.setNeedInitialFocus(true);
            //设置编码
            settings.setDefaultTextEncodingName("UTF-8");

            // Mixed-content mode exists only from LOLLIPOP. Compatibility mode lets a secure page
            // load some insecure sub-resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } else {
            // Devices older than KITKAT get only no-cache, JavaScript, DOM storage and the
            // interface.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 设置WebView属性，能够执行Javascript脚本
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            //添加js回调
            mWebView.addJavascriptInterface(new AndroidJavaScriptObject(this), "growingjs");
        }
    }

    //////////////////////////////////////////////////////////////////
    // 页面生命周期事件
    //////////////////////////////////////////////////////////////////

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
