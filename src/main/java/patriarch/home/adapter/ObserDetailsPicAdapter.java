/*
 * Shows up to nine thumbnails of an observation's pictures and videos in a grid. Videos get a play
 * badge, and the ninth cell gets a "+N" count when more items exist. Each thumbnail is loaded with
 * Glide, and its view is made square once loading ends. Taps go to an optional listener with the
 * item and its current position.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import patriarch.home.entity.ObserDetailsEntity;

/**
 *<br> 标题: 图片适配器
 */

public class ObserDetailsPicAdapter extends BaseQuickAdapter<ObserDetailsEntity.DataBean.PicAndVideoBean, BaseViewHolder> {

    private OnItemClickLister clickLister;

    public ObserDetailsPicAdapter() {
        super(R.layout.item_obser_details);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine rows even when more items are stored; getData still holds the full
        // list, so the overflow count can be computed from it.
        return Math.min(getData().size(), 9);
    }

    @Override
    protected void convert(BaseViewHolder helper, ObserDetailsEntity.DataBean.PicAndVideoBean item) {
        Context context = helper.itemView.getContext();
        int layoutPosition = helper.getAdapterPosition();
        ImageView imgView = helper.getView(R.id.imgView);
        ImageView imgVideoPlay = helper.getView(R.id.imgVideoPlay);
        TextView tvPicNum = helper.getView(R.id.tvPicNum);

        // File type 1 is treated as video and shows the play icon; every other type hides it.
        if (item.getFileType() == 1) {
            imgVideoPlay.setVisibility(View.VISIBLE);
        } else {
            imgVideoPlay.setVisibility(View.GONE);
        }

        // Adapter position 8 is the ninth and last cell shown. With 12 items the label reads "+3"
        // (12 - 9). With exactly nine items the label is made visible but no text is set.
        if (layoutPosition == 8) {
            tvPicNum.setVisibility(View.VISIBLE);
            if (getData().size() - 9 > 0) {
                tvPicNum.setText("+" + (getData().size() - 9));
            }
        }

        //给ImageView设置尺寸
        Glide.with(context).load(item.getThumbnail())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.icon_a_square_placeholder)
                .error(R.drawable.icon_a_square_placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Sets both sides to the view's current width to make it square; this also
                        // runs on failure, so a placeholder cell keeps the same shape as a loaded
                        // one.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
                        layoutParams.height = imgView.getWidth();
                        layoutParams.width = imgView.getWidth();
                        imgView.setLayoutParams(layoutParams);
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
                        layoutParams.height = imgView.getWidth();
                        layoutParams.width = imgView.getWidth();
                        imgView.setLayoutParams(layoutParams);
                        // Returning false lets Glide put the loaded drawable into the view itself.
                        return false;
                    }
                }).into(imgView);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    // The position is read at click time, so it matches the row's current place.
                    clickLister.onItem(item, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public interface OnItemClickLister {
        void onItem(ObserDetailsEntity.DataBean.PicAndVideoBean picAndVideo, int postion);
    }
}
