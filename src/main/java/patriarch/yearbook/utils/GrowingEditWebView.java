/*
 * Wraps a WebView hosting a rich-text editor page, with a thin horizontal progress bar above it,
 * and turns Java calls into JavaScript run inside that page. Construction builds the bar and the
 * WebView and configures the WebView with settings, a progress-tracking chrome client and a client
 * that lets only http/https addresses through. Formatting methods issue TinyMCE commands or page
 * functions through javascript: URLs, passing text arguments through escapeJs first. getHtml and
 * getAbst read values back asynchronously through evaluateJavascript. The page given to loadUrl
 * must define the called functions for any of these calls to have effect.
 */
package patriarch.yearbook.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Locale;

import com.eldevio.common.widget.web.AndroidJavaScriptListen;

import patriarch.R;

public class GrowingEditWebView extends LinearLayout {
    private Context mContext;
    public WebView mWebView;
    private ProgressBar progressBar;
    private AndroidJavaScriptListen androidJavaScriptListen;

    /**
     * Exposes the listener to page script as window.growingjs. A null argument only clears the
     * field and leaves any earlier registered object in place. The WebView makes a newly added
     * interface visible only after the next page load, so call this before loadUrl.
     */
    public void setAndroidJavaScriptListen(AndroidJavaScriptListen androidJavaScriptListen) {
        this.androidJavaScriptListen = androidJavaScriptListen;
        if (androidJavaScriptListen != null) {
            mWebView.addJavascriptInterface(androidJavaScriptListen, "growingjs");
        }
    }

    public GrowingEditWebView(Context context) {
        this(context, null);
    }

    public GrowingEditWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowingEditWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Vertical orientation stacks the children, so the progress bar added first sits directly
        // above the WebView.
        setOrientation(VERTICAL);
        ViewGroup.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        init(attrs);
    }

    /**
     * Order matters: the bar is added before the WebView so it stays on top, and the WebView is
     * fully configured before it is attached.
     */
    private void init(AttributeSet attrs) {
        setWillNotDraw(false);
        // 进度条
        LayoutParams lpProgress = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        // The bar is 5 raw pixels tall, not dp, and spans the full width. Its 0..100 range matches
        // the values the WebView reports to onProgressChanged.
        progressBar = new ProgressBar(mContext, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.progress_bar_states));
        addView(progressBar, lpProgress);

        // 添加WebView
        LayoutParams lpWebView = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(lpWebView);
        initWebViewSettings(mWebView);
        initWebViewChromeClient(mWebView);
        initWebViewClient(mWebView);
        addView(mWebView, lpWebView);

    }

    /**
     * 设置是否允许嵌套滑动
     */
    public void setWebNestedScrollingEnabled(boolean enable) {
        // Views gain nested scrolling in API 21, so on older devices this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.setNestedScrollingEnabled(enable);
        }
    }

    private void initWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url) || (!url.contains("http://") && !url.contains("https://"))) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initWebViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Required by every editor method below, since each one runs script inside the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置出现缩放工具
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        //多窗口
        webSettings.supportMultipleWindows();
        // With multiple windows on, requests for a new window go to the chrome client's
        // onCreateWindow instead of loading in place.
        webSettings.setSupportMultipleWindows(true);
        //数据库

        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        // This replaces the LOAD_NO_CACHE set earlier, so pages use normal HTTP caching.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);       //设置 缓存模式
        webSettings.setAppCacheEnabled(false);  //关闭 Application Caches 功能
        String cacheDirPath = webView.getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);       //设置可以访问文件
        webSettings.setNeedInitialFocus(true);
        //适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false); //设置不自动加载图片
        }
        webSettings.setNeedInitialFocus(true);                     //当 webview 调用 requestFocus 时为 webview 设置节点
        webSettings.setDefaultTextEncodingName("UTF-8");    //设置编码格式
    }

    /**
     * A WebView holds one chrome client, so this replaces the internal one. The progress bar stops
     * updating unless the new client drives it.
     */
    public void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
    }

    private void initWebViewChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {// 载入进度改变而触发
                // Each report shows the bar. At 100 the bar is hidden and reset to 0, so the next
                // load starts from empty. Example: reports of 30, 80 and 100 show the bar at 30,
                // then 80, then hide it.
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                    progressBar.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Returns an empty string when there is no WebView. WebView.getUrl itself can still return
     * null before any page has loaded.
     */
    public String getUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        }
        return "";
    }

    /**
     * Runs a TinyMCE command on the editor's current selection by loading a javascript: URL. The
     * underline, italic, alignment, list, undo and redo methods below follow the same pattern.
     */
    public void setBold() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('bold')");
        }
    }

    /**
     * @param score 设置文章字体大小
     */
    public void setScore(int score) {
        // The integer is placed inside quotes, so the page function receives a string such as '3'.
        // An int holds only digits and a minus sign, so it needs no escaping.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:setArticleFont('" + score + "')");
        }
    }

    public void setUnderline() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('Underline')");
        }
    }

    public void setItalic() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('Italic')");
        }
    }

    public void setJustifyLeft() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('JustifyLeft')");
        }
    }

    public void setJustifyCenter() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('JustifyCenter')");
        }
    }

    public void setJustifyRight() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('JustifyRight')");
        }
    }

    public void setInsertOrderedList() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('InsertOrderedList')");
        }
    }

    public void setInsertUnorderedList() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('InsertUnorderedList')");
        }
    }

    public void insertImg(String imgurl, String imgnote) {
        if (mWebView != null) {
            // Both arguments go through escapeJs so neither can close the single-quoted JavaScript
            // literal. A null argument reaches the page as the text null.
            mWebView.loadUrl("javascript:insertImg('" + escapeJs(imgurl) + "','" + escapeJs(imgnote) + "')");
        }
    }

    public void insertPlaceholder(String content) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:insertPlaceholder('" + escapeJs(content) + "')");
        }
    }

    public void insertVideo(String videourl) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:insertVideo('" + escapeJs(videourl) + "')");
        }
    }

    public void insertRadio(String radiourl) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:insertRadio('" + escapeJs(radiourl) + "')");
        }
    }

    public void setInsertLink(String url, String urlname) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:insertLink('" + escapeJs(url) + "','" + escapeJs(urlname) + "')");
        }
    }

    public void undo() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('Undo')");
        }
    }

    public void redo() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:tinyMCE.execCommand('Redo')");
        }
    }

    public void setFontSize(int fontSize) {
        if (mWebView != null) {
            // Like setScore, this passes the number to the page as a quoted string, e.g. '16'.
            mWebView.loadUrl("javascript:setFontSize('" + fontSize + "')");
        }
    }

    public void setEditor(String content) {
        if (mWebView != null) {
            // The whole editor content travels inside the URL as one escaped literal, so a long
            // document makes an equally long javascript: URL.
            mWebView.loadUrl("javascript:setEditor('" + escapeJs(content) + "')");
        }
    }

    private static String escapeJs(String s) {
        // String.valueOf turns null into the four letters null instead of throwing.
        s = String.valueOf(s);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || (c >= 128 && c != 0x2028 && c != 0x2029)) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * The result arrives as a JSON-encoded value, so a returned string comes wrapped in quotes
     * with its own escapes. Below API 19 this throws. When mWebView is null it returns quietly and
     * the callback is never called.
     */
    public void getHtml(ValueCallback<String> callBack) throws Exception {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript("javascript:getEditor()", callBack);
            } else {
                throw new Exception("此方法只能19：4.4以上设备使用");
            }
        }
    }

    /**
     * Same flow as getHtml, but it calls the page's getAbst function.
     */
    public void getAbst(ValueCallback<String> callBack) throws Exception {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript("javascript:getAbst()", callBack);
            } else {
                throw new Exception("此方法只能19：4.4以上设备使用");
            }
        }
    }
}
