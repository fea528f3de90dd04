/*
 * Shows up to six photo or video thumbnails of one notice in square cells sized from the screen
 * width. Videos get a play icon, and the sixth cell shows a "+N" count when more items exist. Taps
 * are forwarded with the item and its adapter position at tap time to the listener given to
 * setClickLister.
 */
package patriarch.alert.adapter;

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
import patriarch.alert.entity.AlertSetEntity;
import patriarch.home.util.DensityUtil;

public class AlertSetPicAdapter extends BaseQuickAdapter<AlertSetEntity.DataBean.PhotoVideoListBean, BaseViewHolder> {

    private OnItemClickLister clickLister;

    public AlertSetPicAdapter() {
        super(R.layout.item_my_dynamic_dynamic_pic);
    }

    @Override
    public int getItemCount() {
        // Caps the shown cells at six while getData keeps the full list; e.g. nine items show six
        // cells.
        return Math.min(getData().size(), 6);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AlertSetEntity.DataBean.PhotoVideoListBean item) {
        Context context = helper.itemView.getContext();
        int position = helper.getAdapterPosition();
        ImageView imgView = helper.getView(R.id.imgView);
        ImageView imgVideoPlay = helper.getView(R.id.imgVideoPlay);
        TextView tvPicNum = helper.getView(R.id.tvPicNum);

        // fileType 1 marks a video and shows the play icon over its thumbnail.
        if (item.getFileType() == 1) {
            imgVideoPlay.setVisibility(View.VISIBLE);
        }
        // Index 5 is the sixth and last visible cell. The overflow text is set only when there are
        // more than six items, e.g. nine items give "+3".
        if (position == 5) {
            tvPicNum.setVisibility(View.VISIBLE);
            if (getData().size() - 6 > 0) {
                tvPicNum.setText("+"+(getData().size() - 6));
            }
        }

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
        // Each side is a third of the screen width in dp less 96 dp, converted to pixels; e.g. a
        // 360 dp screen gives 264 dp, so 88 dp per cell before conversion.
        params1.height = DensityUtil.dip2px(context, DensityUtil.getScreenWidthDP(context)-96) / 3;
        params1.width = DensityUtil.dip2px(context, DensityUtil.getScreenWidthDP(context)-96) / 3;
        imgView.requestLayout();

        // Thumbnails skip Glide's memory cache and keep the source data in the disk cache.
        Glide.with(context)
                .load(item.getThumbnail())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.icon_a_square_placeholder)
                .error(R.drawable.icon_a_square_placeholder)
                .into(imgView);
        // 条目点击
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    // Reads the position when the tap happens, unlike AlertSetAdapter, which
                    // captures its row position at bind time.
                    clickLister.onItem(item, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Each position is its own view type, so cell views are not shared between positions.
        return position;
    }

    public interface OnItemClickLister {

        // 图片点击
        void onItem(AlertSetEntity.DataBean.PhotoVideoListBean item, int pos);
    }
}
