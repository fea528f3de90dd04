/*
 * Bridges JavaScript running in a WebView to native screens: each @JavascriptInterface method
 * turns string arguments from the page into an Intent and starts an activity through the context
 * given at construction. Image URLs become a list of photo models for the image viewer, a video
 * path becomes a one-item list for the share viewer, a picture-book address opens a web-loading
 * screen, and a menu key opens the year-book list.
 */
package patriarch.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

import patriarch.common.browse.PhotoOrVideoShareView;
import patriarch.common.browse.PhotoView;
import patriarch.home.PictureBookWebLoadingActivity;
import patriarch.model.MyPhotoModel;
import patriarch.more.LinkWebActivity;
import patriarch.yearbook.ui.YearBookListActivity;

/*本地方法类*/
public class AndroidJavaScriptObject {

    /**
     * Every screen launch goes through this context, so it must stay valid for as long as the page
     * can call into this object.
     */
    Context mContext;

    /** Instantiate the interface and set the context */
    public AndroidJavaScriptObject(Context c) {
        mContext = c;
    }

    /** 图片列表 */
    @JavascriptInterface
    public void imgGalleryClick(String urls, String index) {
        // Pieces are split on commas and empty ones are skipped, so "a.jpg,,b.jpg" gives two
        // entries; the index counts positions in this filtered list.
        String[] imageArray = urls.split(",");
        ArrayList<MyPhotoModel> files = new ArrayList<>();
        for (String file : imageArray) {
            if (file.length() > 0) {
                MyPhotoModel mpf = new MyPhotoModel();
                mpf.photoPath = file;
                files.add(mpf);
            }
        }
        Intent intent = new Intent(mContext, PhotoView.class);
        Bundle bundle = new Bundle();
        //传递数据并跳转显示图片
        bundle.putSerializable("photo_list_model", files);
        // The index arrives as text and is parsed here; a non-numeric value throws
        // NumberFormatException before any screen opens.
        bundle.putInt("ImagePosition", Integer.valueOf(index));
        bundle.putInt("ImageCollection", 0);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /** 播放视频 */
    @JavascriptInterface
    public void videoPlayClick(String path) {
        gotoShowPhoto(path);
    }

    /** 播放视频方法 */
    private void gotoShowPhoto(String path) {
        // The video is wrapped as a one-item list whose path doubles as its thumbnail; isFileType
        // 1 marks it for the viewer, which opens at position 0.
        ArrayList<MyPhotoModel> files = new ArrayList<>();
        MyPhotoModel mpf = new MyPhotoModel();
        mpf.photoPath = path;
        mpf.thumbnail = path;
        mpf.isFileType = 1;
        files.add(mpf);

        Intent intent = new Intent(mContext, PhotoOrVideoShareView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", files);
        bundle.putInt("ImagePosition", 0);
        bundle.putBoolean("is_show_collection_download", true);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /** 具体绘本 */
    @JavascriptInterface
    public void drawBookClick(String bookId) {
        getPictureList(String.format("Phone/DrawBook/GetParentDrawBookPageList?bookId=%s", bookId));
    }

    @JavascriptInterface
    public void drawbookClick(String name, String address) {
        // An empty or null address is ignored, so the page can call this without a link and
        // nothing opens.
        if (!TextUtils.isEmpty(address)) {
            Intent intent = new Intent(mContext, PictureBookWebLoadingActivity.class);
            intent.putExtra(LinkWebActivity.LINK_HTML_URL, address);
            mContext.startActivity(intent);
        }
    }

    /** 打开菜单，目前只处理年鉴 */
    @JavascriptInterface
    public void openMenu(String noParam) {
        // Only the exact key "yearbook" opens a screen; any other value does nothing.
        if (noParam.equals("yearbook")) {
            Intent intent = new Intent(mContext, YearBookListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    /**
     * 绘本具体图片
     */
    private void getPictureList(String url) {
    }
}
