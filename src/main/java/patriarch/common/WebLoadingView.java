/*
 * Vertical container that stacks a 5 px horizontal progress bar above a WebView filling the rest
 * of the space. init sets up the WebView settings and a client that keeps http and https
 * navigation inside the view. It also adds a chrome client that drives the bar and passes each
 * progress value to onWebStatusListener. Two script bridges are registered; through the one named
 * android, a page can call exitPreview to reach OnExitCoursePreviewListener. canGoBack both tests
 * for and performs back navigation.
 */
package patriarch.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import patriarch.R;

public class WebLoadingView extends LinearLayout {

    private Context mContext;
    private LayoutParams mParams;
    /**
     * Public because WebLoadingActivity calls its onResume directly.
     */
    public WebView mWebView;
    private onWebStatusListener mOnWebStatusListener;
    /**
     * Checked only when a page reaches 100 percent, to decide whether to run the page's audio
     * cutoff script.
     */
    private boolean isPlay = false;

    public void setPlay(boolean aBoolean) {
        isPlay = aBoolean;
    }


    public interface onWebStatusListener {
        /**
         * 显示网页加载的百分比
         */
        void webLoading(int num);
    }

    public void setOnWebStatusListener(onWebStatusListener onWebStatusListener) {
        this.mOnWebStatusListener = onWebStatusListener;
    }

    public WebLoadingView(Context context) {
        this(context, null);
    }

    public WebLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        setWillNotDraw(false);
        //添加加载条
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        final ProgressBar pb = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        pb.setProgress(0);
        pb.setMax(100);
        pb.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_states));
        addView(pb, mParams);

        //初始化webview
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(mParams);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        initWebViewSettings(mWebView);
        initWebViewClient(mWebView);
        initWebViewChromeClient(mWebView, pb);
        addView(mWebView, mParams);
    }

    private void initWebViewClient(final WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (!TextUtils.isEmpty(url) && (url.contains("http://")||url.contains("https://"))) {
                  view.loadUrl(url);
                    return true;
                }
                return false;
            }


        });
    }

    private void initWebViewChromeClient(final WebView webView, final ProgressBar pb) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress value shows the bar again. The listener sees 100 before the bar
                // is hidden and reset to 0, so the next load starts from an empty bar.
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(newProgress);
                if (mOnWebStatusListener != null) {
                    mOnWebStatusListener.webLoading(newProgress);
                }
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                    pb.setProgress(0);
                    if (isPlay)
                      webView.loadUrl("javascript:audio.cutoff(true)");
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    public void destroy() {
        if (mWebView != null) {
            // Passing false clears only the in-memory cache and leaves disk files; the field still
            // points at the destroyed instance afterwards.
            mWebView.clearCache(false);
            mWebView.destroy();
        }
    }

    /**
     * 加载地址
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 初始化WebSettings
     */
    @SuppressLint("NewApi")
    private void initWebViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled below so that both bridges and the cutoff script can run; all of
        // this happens in the constructor, before any loadUrl.
        webView.requestFocusFromTouch();
        webSettings.setSavePassword(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);//允许播放音频
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // The page reaches these objects as the globals growingjs and android.
        webView.addJavascriptInterface(new AndroidJavaScriptObject(mContext), "growingjs");
        webView.addJavascriptInterface(new JavaScriptInterface(), "android");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pinch zoom is allowed while the on-screen zoom buttons stay hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setNeedInitialFocus(true);
        //设置是否自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources, such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Despite its name, this performs the back navigation when there is history and returns true;
     * false means there is nothing to go back to, and WebLoadingActivity then finishes.
     */
    public boolean canGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public class JavaScriptInterface {

        public JavaScriptInterface() {

        }

        // 网页退出预览
        @JavascriptInterface
        public void exitPreview() {
            // Runs on the WebView's bridge thread. The listener is set only for landscape pages,
            // so in other cases this call does nothing.
            if (onExitCoursePreviewListener != null) {
                onExitCoursePreviewListener.exit();
            }
        }
    }

    private OnExitCoursePreviewListener onExitCoursePreviewListener;

    public void setOnExitCoursePreviewListener(OnExitCoursePreviewListener onExitCoursePreviewListener) {
        this.onExitCoursePreviewListener = onExitCoursePreviewListener;
    }

    public interface OnExitCoursePreviewListener {

        /**
         * 退出
         */
        void exit();
    }

}
