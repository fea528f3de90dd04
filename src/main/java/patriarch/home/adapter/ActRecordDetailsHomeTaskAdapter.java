/*
 * Binds each homework entry to a row showing its name, intro text, a coloured status label and up
 * to six participant avatars. convert hides all six avatar views first, and then showHeadPhoto
 * reveals and loads one view per header URL, filling from imgObser6 backwards. Taps on the row go
 * to the listener set with setClickLister, which is read at tap time.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import patriarch.R;
import patriarch.home.entity.ActRecordDetailsEntity;

public class ActRecordDetailsHomeTaskAdapter extends BaseQuickAdapter<ActRecordDetailsEntity.DataBean.HomeworkListBean, BaseViewHolder> {

    /**
     * Optional; while null, row taps do nothing.
     */
    private OnItemClickLister clickLister;

    public ActRecordDetailsHomeTaskAdapter() {
        super(R.layout.item_act_record_details_home_task);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActRecordDetailsEntity.DataBean.HomeworkListBean item) {
        Context context = baseViewHolder.itemView.getContext();

        TextView taskNameView = baseViewHolder.getView(R.id.tvTaskName);
        TextView taskCompliteNumView = baseViewHolder.getView(R.id.tvTaskCompliteNum);
        TextView statusView = baseViewHolder.getView(R.id.labelView);
        ImageView picImage1 = baseViewHolder.getView(R.id.imgObser1);
        ImageView picImage2 = baseViewHolder.getView(R.id.imgObser2);
        ImageView picImage3 = baseViewHolder.getView(R.id.imgObser3);
        ImageView picImage4 = baseViewHolder.getView(R.id.imgObser4);
        ImageView picImage5 = baseViewHolder.getView(R.id.imgObser5);
        ImageView picImage6 = baseViewHolder.getView(R.id.imgObser6);
        // All six avatars start hidden so that only as many are revealed as there are header URLs.
        picImage1.setVisibility(View.GONE);
        picImage2.setVisibility(View.GONE);
        picImage3.setVisibility(View.GONE);
        picImage4.setVisibility(View.GONE);
        picImage5.setVisibility(View.GONE);
        picImage6.setVisibility(View.GONE);
        if (null != item.getHeaderList() && item.getHeaderList().size() > 0) {
            // The views are passed in reverse order, so the first URL lands in imgObser6; two URLs
            // show imgObser6 and imgObser5 while imgObser1 to imgObser4 stay hidden.
            showHeadPhoto(item.getHeaderList(), baseViewHolder.itemView.getContext(), picImage6,
                    picImage5, picImage4, picImage3, picImage2, picImage1);
        }
        taskNameView.setText(item.getWorkName());
        taskCompliteNumView.setText(item.getIntro());
        // Status 0 gives a green "进行中" label and 1 a grey "已结束"; any other value sets no text or
        // colour here.
        if (item.getStatus() == 0) {
            statusView.setTextColor(context.getResources().getColor(R.color.Color_8BC126));
            statusView.setText("进行中");
        } else if (item.getStatus() == 1) {
            statusView.setTextColor(Color.parseColor("#999999"));
            statusView.setText("已结束");
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickLister) {
                    clickLister.onItem(item);
                }
            }
        });
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * The loop stops at the shorter of the URL list and the view array, so URLs beyond the sixth
     * are ignored; the caller skips this call for a null list, and these loads use Glide's default
     * caching.
     */
    private void showHeadPhoto(List<String> headPhotoList, Context context, ImageView... imageViews) {
        for (int j = 0; j < headPhotoList.size() && j < imageViews.length; j++) {
            imageViews[j].setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(headPhotoList.get(j))
                    .into(imageViews[j]);

        }
    }

    // Every position gets its own view type
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    public interface OnItemClickLister {
        /**
         * 点击
         */
        void onItem(ActRecordDetailsEntity.DataBean.HomeworkListBean entity);
    }

}
