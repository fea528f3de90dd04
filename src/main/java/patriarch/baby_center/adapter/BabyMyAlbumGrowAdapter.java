/*
 * Binds one album card per row: the album name, its photo and video counts, and a cover image
 * loaded with Glide. Once the cover load ends, whether it succeeds or fails, the image view is
 * resized into a square whose side is its current width. Each position has its own view type, so
 * holders are not shared between positions.
 */
package patriarch.baby_center.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.baby_center.entity.BabyMyAlbumGrowEntity;

/**
 * 宝宝成长
 */
public class BabyMyAlbumGrowAdapter extends BaseQuickAdapter<BabyMyAlbumGrowEntity.DataBean, BaseViewHolder> {

    public BabyMyAlbumGrowAdapter() {
        super(R.layout.item_activity_baby_my_album);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyMyAlbumGrowEntity.DataBean item) {
        Context context = helper.itemView.getContext();
        helper.getAdapterPosition();
        ImageView imgView = helper.getView(R.id.imgView);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvPicNum = helper.getView(R.id.tvPicNum);
        TextView tvVideoNum = helper.getView(R.id.tvVideoNum);

        tvName.setText(item.getAlbumName());
        // The counts are wrapped in full-width brackets; for example, a photo count of 12 shows as
        // 相片（12）.
        tvPicNum.setText("相片（" + item.getPhotoNum() + "）");
        tvVideoNum.setText("视频（" + item.getVideoNum() + "）");

        Glide.with(context)
                .load(item.getCoverImg())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.icon_a_square_placeholder)
                .error(R.drawable.fail)
                .listener(new RequestListener<Drawable>() {
                    // On failure the view is still made square, so the error drawable fills the
                    // same shape as a loaded cover; returning false lets Glide show the error
                    // drawable.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The cast requires the image's parent to be a ConstraintLayout.
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
                        params.height = imgView.getWidth();
                        params.width = imgView.getWidth();
                        imgView.setLayoutParams(params);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
                        params.height = imgView.getWidth();
                        params.width = imgView.getWidth();
                        imgView.setLayoutParams(params);
                        return false;
                    }
                })
                .into(imgView);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

}
