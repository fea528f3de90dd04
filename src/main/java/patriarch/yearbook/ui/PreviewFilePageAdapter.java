/*
 * Pager adapter over IPreviewFileInfo items that builds one full-page view per position. When
 * isVideo() is 0, the page is a zoomable image loaded from getFileUrl. Any other value gives a
 * cover image with a play icon, and clicks on that icon go to the optional onItemClickLister with
 * the video URL and file name. Each instantiated view is also its pager key, and delItem removes
 * an entry from the base list and refreshes the pager.
 */
package patriarch.yearbook.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.preview.BasePreviewAdapter;
import com.eldevio.media.preview.MPreviewLayout;
import com.eldevio.media.preview.SmoothImageView;
import com.eldevio.media.preview.photoview.PhotoViewAttacher;

import java.util.ArrayList;

import patriarch.R;
import patriarch.yearbook.callback.IPreviewFileInfo;

/**
 * 图片和视频预览
 */

public class PreviewFilePageAdapter extends BasePreviewAdapter<IPreviewFileInfo> {

    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private Context mContext;
    private onItemClickLister itemClickLister;

    public PreviewFilePageAdapter(ArrayList<IPreviewFileInfo> entities, PhotoViewAttacher.OnViewTapListener mOnViewTapListener, Context mContext) {
        super(entities);
        this.mOnViewTapListener = mOnViewTapListener;
        this.mContext = mContext;
    }

    @Override
    protected View childInstantiateItem(ViewGroup container, int position, ArrayList<IPreviewFileInfo> entities) {
        final IPreviewFileInfo model = entities.get(position);
        // A value of 0 means image; every other value is handled as video.
        if (model.isVideo() == 0) {
            SmoothImageView photoView = new SmoothImageView(container.getContext());
            container.setBackgroundColor(Color.BLACK);
            container.addView(photoView);
            // The attacher adds pinch zoom and routes taps to the listener given in the
            // constructor.
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            attacher.setOnViewTapListener(mOnViewTapListener);
            ImageLoaderEngine.getInstance().displayImage(model.getFileUrl(), photoView, true);
            return photoView;
        } else {
            MPreviewLayout imageView = new MPreviewLayout(container.getContext());
            container.setBackgroundColor(Color.BLACK);
            imageView.setDrawableId(R.drawable.icon_y_b_video_play);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            container.addView(imageView, -1, -2);

            ImageLoaderEngine.getInstance().displayImage(model.getFileUrl(), imageView.getImgCover(), true);

            // The listener is read when the page is built, so it must be set before pages are
            // created. Pages built earlier have a play button with no click handler.
            if (itemClickLister != null) {
                imageView.getImgVideoPlay().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickLister.itemClick(model.getVideoUrl(), model.getFileName());
                    }
                });
            }
            return imageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view returned by childInstantiateItem for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiation returns the page view itself as the key.
        return view == o;
    }

    public void setItemClickLister(onItemClickLister itemClickLister) {
        this.itemClickLister = itemClickLister;
    }

    public void delItem(int index) {
        ArrayList<IPreviewFileInfo> entities = getmTS();
        int count = entities.size();
        // Out-of-range indexes are ignored. For example, with 3 items, index 3 does nothing and
        // index 2 removes the last one.
        if (index < 0 || index > count - 1)
            return; // 超出
        else {
            entities.remove(index);
            notifyDataSetChanged();
        }
    }

    public interface onItemClickLister {
        void itemClick(String path, String fileName);
    }
}
