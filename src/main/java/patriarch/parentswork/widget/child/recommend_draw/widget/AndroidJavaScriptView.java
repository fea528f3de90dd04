/*
 * Bridges calls from page JavaScript to native screens. An image-gallery click opens a photo
 * preview with the photo list and a start index, and a video click opens a video player for the
 * given URL. The only state is the context passed to the constructor, which builds and starts each
 * intent. The remaining callbacks have empty bodies and do nothing.
 */
package patriarch.parentswork.widget.child.recommend_draw.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldevio.common.widget.web.AndroidJavaScriptListen;
import com.eldevio.media.VideoPlayerActivity;

import java.util.ArrayList;

import patriarch.common.browse.PreviewPhotoView;
import patriarch.model.MyPhotoModel;

/*
 *   Js 调用相关模块跳转
 *   图片预览，视频播放
 */

public class AndroidJavaScriptView implements AndroidJavaScriptListen {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造方法
     *
     * @param mContext 上下文
     */
    public AndroidJavaScriptView(Context mContext) {
        this.context = mContext;
    }

    @Override
    @JavascriptInterface
    public void getPictureList(String str) {
    }

    @Override
    @JavascriptInterface
    public void imgGalleryClick(String path, String position) {
        // Splits the comma-joined paths. Empty pieces are skipped below, so "a.jpg,,b.jpg" yields
        // two photo models.
        String[] photos = path.split(",");

        ArrayList<MyPhotoModel> photoModels = new ArrayList<>();

        for (String photo : photos) {

            if (photo.length() > 0) {

                MyPhotoModel photoModel = new MyPhotoModel();
                photoModel.photoPath = photo;
                photoModels.add(photoModel);
            }

        }

        Intent intent = new Intent(context, PreviewPhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", photoModels);
        // Integer.valueOf throws NumberFormatException when position is not a decimal integer, so
        // the preview is never started in that case.
        bundle.putInt("ImagePosition", Integer.valueOf(position));
        intent.putExtras(bundle);
        // With SINGLE_TOP, an instance of the target already at the top of the task is reused
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void videoPlayClick(String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        // The player always gets the same fixed title; only the URL varies per call.
        bundle.putString("VIDEO_NAME", "视频");
        bundle.putString("VIDEO_URL", url);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void drawBookClick(String s) {

    }

    @Override
    @JavascriptInterface
    public void openMenu(String s) {
    }
}
