/*
 * Shows a picture-book detail page inside an embedded WebView. initView reads the url and title
 * extras from the launching Intent, wires the title bar and back button, then loads the page with
 * JavaScript enabled and caching off. Page scripts can call into the activity through the object
 * named android, which only logs the text it receives. A progress bar tracks loading: it is shown
 * on page start, updated by the chrome client and hidden on finish. Back presses step through the
 * WebView history before the activity closes.
 */
package patriarch.parentswork.widget.child.recommend_draw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.base.VBaseActivity;

import patriarch.R;

public class DrawBookDetailHtmlActivity extends VBaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private RelativeLayout back;
    private TextView title;

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressbar);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        webView = findViewById(R.id.webview);
        // The title bar views use a different R class than the progress bar and WebView, so their
        // ids come from that package's resources.
        title = findViewById(com.melvelor.patriarch.R.id.tv_title);
        title.setText(intent.getStringExtra("title"));
        back = findViewById(com.melvelor.patriarch.R.id.re_return);
        // The title-bar button first walks back through page history and only finishes the
        // activity when there is none. The null check covers a tap arriving after onDestroy has
        // cleared webView.
        back.setOnClickListener(view -> {
            if(webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        // The page is requested here, before the script bridge, clients and settings on the
        // following lines are attached to the same WebView.
        webView.loadUrl(url);
        // Exposes this activity to page scripts as the object android; only methods marked with
        // JavascriptInterface, here getClient, are callable from the page.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);      // 支持javascript
        // LOAD_NO_CACHE makes every visit fetch the page from the network instead of reusing
        // stored copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }
    //将是屏幕后退键与webView后退键绑定
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ansen","是否有上一个页面:"+webView.canGoBack());
        // When there is history and the key is back, the event is consumed and the activity stays
        // open. Any other case falls through to the default handling.
        if (webView.canGoBack()  && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();//返回上一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    // js 客户端设置回调(用于获取js 端传递过来的值)
    @JavascriptInterface
    public void getClient(String text) {
        // Runs on a WebView background thread rather than the UI thread, so any view work added
        // here must be posted to the main thread.
        Log.i("ansen","html调用客户端:" + text);
    }
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("ansen","网页标题:"+title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, matching the ProgressBar's default maximum of 100.
            progressBar.setProgress(newProgress);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar when a load ends; onPageStarted shows it again for the next
            // navigation.
            progressBar.setVisibility(View.GONE);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and then set to null, which the back
        // button's null check relies on.
        webView.destroy();
        webView = null;
    }

    @Override
    protected Integer getContentView() {
        // Sets the title background to BG_BLACK before returning the layout used for this screen.
        setTitleBackground(BG_BLACK);
        return R.layout.activity_draw_book_detail_html;
    }
}
