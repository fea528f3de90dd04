/*
 * Shows up to six thumbnails of one post in a grid. Each cell is a square sized from the screen
 * width, videos get a play icon, and the sixth cell shows a +N count when more entries exist. Taps
 * go to the one OnItemClickLister with the tapped entry and its current position.
 */
package patriarch.more.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.entity.HomeWorkTaskDetailsEntity;
import patriarch.home.util.DensityUtil;

public class MyDynamicDynamicPicAdapter extends BaseQuickAdapter<HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean, BaseViewHolder> {
    private OnItemClickLister clickLister;

    public MyDynamicDynamicPicAdapter() {
        super(R.layout.item_my_dynamic_dynamic_pic);

    }

    @Override
    public int getItemCount() {
        // Caps the grid at six cells, while getData() still holds every entry.
        return Math.min(getData().size(), 6);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean item) {
        final Context context = helper.itemView.getContext();
        final int position = helper.getAdapterPosition();
        ImageView imgView = helper.getView(R.id.imgView);
        ImageView imgVideoPlay = helper.getView(R.id.imgVideoPlay);
        TextView tvPicNum = helper.getView(R.id.tvPicNum);
        if (item.getFileType() == 1) {
            imgVideoPlay.setVisibility(View.VISIBLE);
        } else {
            imgVideoPlay.setVisibility(View.GONE);
        }
        // Only the sixth cell, index 5, can show the badge, so with 9 entries it reads +3. Because
        // each position has its own view type, this holder is only ever rebound at position 5.
        if (position == 5) {
            tvPicNum.setVisibility(View.VISIBLE);
            if ((getData().size() - 6) > 0) {
                tvPicNum.setText("+" + (getData().size() - 6));
            }
        }


        ConstraintLayout.LayoutParams planImageParams = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
        // The side is the screen width in dp minus 104, converted to pixels and split three ways.
        // A 360 dp wide screen leaves 256 dp, about 85 dp per cell.
        planImageParams.height = DensityUtil.dip2px(context, DensityUtil.getScreenWidthDP(context) - 104) / 3;
        planImageParams.width = DensityUtil.dip2px(context, DensityUtil.getScreenWidthDP(context) - 104) / 3;
        imgView.requestLayout();

        Glide.with(context).load(item.getThumbnail())
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.icon_a_square_placeholder).error(R.drawable.icon_a_square_placeholder)
                .into(imgView);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    // Uses the position at click time, not the one read at bind.
                    clickLister.onItem(item, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public interface OnItemClickLister {
        void onItem(HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean photoList, final int position);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }
}
