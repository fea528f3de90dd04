/*
 * Intercepts link navigation in a WebView and sends each URL one of three ways. Links containing a
 * fixed marker plus "article/" become an article id for the callback. Links whose entry name has a
 * recognised file type are downloaded through OpenFileUtils. All others are loaded back into the
 * same WebView. Before the non-article routes it tells the callback to close the comment area, and
 * it also forwards scale changes; every call to the optional callback is null-checked.
 */
package patriarch.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {
    private static final String TAG = "webViewClient";
    private WebViewClientCallBack mClientCallBack;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            // The hit test reflects what the user last touched. With no result or UNKNOWN_TYPE the
            // method returns false, so the WebView loads the URL itself and none of the routing
            // below runs.
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult == null) {
                return false;
            }
            int type = hitTestResult.getType();
            if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                return false;
            }
            if (url != null && url.length() > 0) {
                // This is a plain substring test on the whole URL, so the marker anywhere in it,
                // even in a query, takes this branch.
                if (url.contains("zaichengzhang")){
                    int lin = url.lastIndexOf("article/");
                    if (lin != -1) {
                        // Takes the 36 characters right after "article/", which is 8 characters
                        // long. If fewer remain, substring throws, the catch below swallows it, no
                        // callback runs and the method returns false.
                        String uuid = url.substring(lin + 8, lin + 8 + 36);
                        if (mClientCallBack != null) {
                            // The comment area is closed with the keyboard flag true before the
                            // new article id is sent.
                            mClientCallBack.childLinckWebCloseComment(true,true);
                            mClientCallBack.chilsLinckWebSendNewInfor(uuid);
                        }
                    } else {
                        // Marker links without "article/" are routed like any other URL, except
                        // that the download passes "0kb" as the size text where the general branch
                        // passes "0".
                        if (mClientCallBack != null) {
                            mClientCallBack.childLinckWebCloseComment(false,false);
                        }
                        String entryName = OpenFileUtils.getEntryName(url);
                        if (!TextUtils.isEmpty(entryName)) {
                            String ext = OpenFileUtils.fileType(entryName);
                            // Only the seven listed labels start a download. Any other label from
                            // fileType, like an empty entry name, makes the URL load in place.
                            switch (ext) {
                                case "图片":
                                case "音乐":
                                case "文档":
                                case "PPT":
                                case "TXT":
                                case "XLS":
                                case "视频":
                                    OpenFileUtils.downloadAccessoryFile(BaseApplication.getContext(), url, entryName, "0kb", OpenFileUtils.getOutputFileName(entryName), 1);
                                    break;
                                default:
                                    webView.loadUrl(url);
                                    break;
                            }
                        } else {
                            webView.loadUrl(url);
                        }
                    }
                }else{
                    if (mClientCallBack != null) {
                        mClientCallBack.childLinckWebCloseComment(false,false);
                    }
                    String entryName = OpenFileUtils.getEntryName(url);
                    if (!TextUtils.isEmpty(entryName)) {
                        String ext = OpenFileUtils.fileType(entryName);
                        switch (ext) {
                            case "图片":
                            case "音乐":
                            case "文档":
                            case "PPT":
                            case "TXT":
                            case "XLS":
                            case "视频":
                                OpenFileUtils.downloadAccessoryFile(BaseApplication.getContext(), url, entryName, "0", OpenFileUtils.getOutputFileName(entryName), 1);
                                break;
                            default:
                                webView.loadUrl(url);
                                break;
                        }
                    } else {
                        webView.loadUrl(url);
                    }
                }
                // Reached once any non-empty URL has been routed, telling the WebView the app has
                // handled this load.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a null or empty URL or after an exception, which leaves the load to the
        // WebView.
        return false;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        super.onScaleChanged(webView, oldScale, newScale);
        if (mClientCallBack != null) {
            mClientCallBack.onScaleChanged(webView, oldScale, newScale);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * 内部链接 跳转接口
     */
    public interface WebViewClientCallBack {
        /**
         * 内部链接回调
         *
         * @param uuid 文章 id
         */
        void chilsLinckWebSendNewInfor(String uuid);

        /**
         * 关闭评论
         */
        void childLinckWebCloseComment(boolean isComemnt, boolean isCloseKeyboard);


        void onScaleChanged(WebView view, float oldScale, float newScale);
    }

    /**
     * Passing null turns the callbacks off, while the routing above still loads or downloads as
     * before.
     */
    public void setClientCallBack(WebViewClientCallBack clientCallBack) {
        mClientCallBack = clientCallBack;
    }
}
