/*
 * Shows dynamic message entries, each with the sender's name, time and avatar, the message text,
 * and the title and optional photo of the object it refers to. Images load through Glide with the
 * original data cached on disk and a placeholder shown while loading or on error. A tap on a row
 * is passed to the registered listener together with the row's position and entry.
 */
package patriarch.interflow.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.interflow.entity.DynamicMessageEntity;

public class DynamicMessageAdapter extends BaseQuickAdapter<DynamicMessageEntity.DataBean, BaseViewHolder> {
    private OnItemClickLister clickLister;

    public DynamicMessageAdapter() {
        super(R.layout.item_dynamic_message);
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicMessageEntity.DataBean dataBean) {
        Context context = holder.itemView.getContext();
        // Captured at bind time and passed to the click listener, so the reported position is the
        // one the row had when it was last bound.
        int pos = holder.getAdapterPosition();
        holder.setText(R.id.tvHeadName, dataBean.getSenderName())
                .setText(R.id.tvHeadDate, dataBean.getShowTime())
                .setText(R.id.tvContent, dataBean.getContent())
                .setText(R.id.tvOriginalContent, dataBean.getObjectTitle());
        ImageView imageView = holder.getView(R.id.imgHeadView);
        ImageView imgOriginal = holder.getView(R.id.imgOriginalHead);

        Glide.with(context).load(dataBean.getSenderPhoto()).diskCacheStrategy(DiskCacheStrategy.DATA)//缓存原图尺寸
                .placeholder(R.drawable.call_default)//加载等待的图片
                .error(R.drawable.call_default)//加载错误的图片资源
                .into(imageView);

        // An empty or null object photo hides the thumbnail; because views are reused, the VISIBLE
        // branch must reset visibility for rows that have a photo.
        if (TextUtils.isEmpty(dataBean.getObjectPhoto())) {
            imgOriginal.setVisibility(View.GONE);
        }else {
            imgOriginal.setVisibility(View.VISIBLE);
            Glide.with(context).load(dataBean.getObjectPhoto()).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.icon_a_square_placeholder).error(R.drawable.icon_a_square_placeholder).into(imgOriginal);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setClickLister is called.
                if (clickLister!=null)
                clickLister.onItem(pos,dataBean);
            }
        });
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView recycles a row view only for the
        // same position.
        return position;
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public interface OnItemClickLister{
        void onItem(int pos,DynamicMessageEntity.DataBean dataBean);
    }
}
