/*
 * Binds one square media cell of a post's grid. It shows the play icon only for videos, sizes the
 * image to a third of the usable screen width, and loads the thumbnail with Glide.
 */
package patriarch.baby_center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.baby_center.model.PhotoListBean;
import patriarch.home.util.DensityUtil;

/**
 * 宝宝成长--子item item
 */
public class BabyMyAlbumDetailsChildChildAdapter extends BaseQuickAdapter<PhotoListBean, BaseViewHolder> {

    public BabyMyAlbumDetailsChildChildAdapter() {
        super(R.layout.item_activity_baby_my_album_details_child_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoListBean item) {
        Context context = helper.itemView.getContext();
        helper.getAdapterPosition();
        ImageView imgView = helper.getView(R.id.imgView);
        ImageView imgVideoPlay = helper.getView(R.id.imgVideoPlay);

        // A fileType other than 0 or 1 leaves the play icon as it was.
        if (item.getFileType() == 0) {
            imgVideoPlay.setVisibility(View.GONE);
        }
        if (item.getFileType() == 1) {
            imgVideoPlay.setVisibility(View.VISIBLE);
        }

        /**
         * 图片正方形，设置边长
         */
        int wight = DensityUtil.getScreenWidthDP(context) - 114;  //屏幕尺寸，如果设置了居中就是去掉两遍的边距
        // The side length is the screen width in dp minus 114 dp of margins, converted to pixels
        // and split three ways to match the three-column grid; for example, a 360 dp screen gives
        // 246 dp, about 82 dp per cell. The cast below requires the image's parent to be a
        // FrameLayout.
        int imgWD = DensityUtil.dip2px(context, wight) / 3;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgView.getLayoutParams();
        params.height = imgWD;
        params.width = imgWD;
        imgView.setLayoutParams(params);

        // DiskCacheStrategy.DATA caches the downloaded original rather than the resized result.
        Glide.with(context)
                .load(item.getThumbnail())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.icon_a_square_placeholder)
                .error(R.drawable.fail)
                .into(imgView);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

}
