/*
 * Shows the photos and videos of a detail page as thumbnails loaded with Glide, with a play badge
 * on videos. Once a thumbnail loads, its view height is set to a third of the screen width left
 * after 112 dp is taken off.
 */
package patriarch.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.util.DensityUtil;
import patriarch.model.MyPhotoModel;

public class VideoAndPhotoDetailsFileAdapter extends BaseQuickAdapter<MyPhotoModel, BaseViewHolder> {
    public VideoAndPhotoDetailsFileAdapter() {
        super(R.layout.item_video_and_photo_details_file);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list by reporting zero rows.
        return getData() != null ? getData().size() : 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoModel item) {
        ImageView imgIcon = helper.getView(R.id.imgIcon);
        ImageView imgVideoPlay = helper.getView(R.id.imgVideoPlay);

        //加载图片
        Glide.with(helper.itemView.getContext())
                .load(item.thumbnail)
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the height is left unchanged, and Glide shows the error
                        // drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Screen width in dp minus 112 dp. On a 360 dp screen this is 248 dp;
                        // integer division by 3 gives 82 dp, which DensityUtil.dip2px then
                        // converts to pixels.
                        int width = DensityUtil.getScreenWidthDP(helper.itemView.getContext()) - (28 * 2 + 28 * 2);
                        int height = DensityUtil.dip2px(helper.itemView.getContext(), (width / 3));
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgIcon.getLayoutParams();
                        // Only the height changes and the width comes from the layout;
                        // requestLayout applies the edited params.
                        layoutParams.height = height;
                        imgIcon.requestLayout();
                        return false;
                    }
                })
                .into(imgIcon);

        // Type 1 shows the play icon; every other value hides it.
        if (item.isFileType == 1) {
            imgVideoPlay.setVisibility(View.VISIBLE);
        } else {
            imgVideoPlay.setVisibility(View.GONE);
        }
    }
}
