/*
 * Lists shared activities with a cover image, activity name and show time. Tapping a row opens
 * AttributeDetailActivity for that row's activityId.
 */
package patriarch.growthrecord.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import patriarch.R;
import patriarch.growthrecord.activity.AttributeDetailActivity;
import patriarch.growthrecord.bean.AttributeListBean;

public class AttributeAdapter extends BaseQuickAdapter<AttributeListBean.DataBean, BaseViewHolder> {
    Activity activity;

    public AttributeAdapter(Activity activity) {
        super(R.layout.layout_attribute_share_list_item);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AttributeListBean.DataBean item) {
        RoundedImageView iv_image = helper.getView(R.id.iv_image);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_date = helper.getView(R.id.tv_date);
        LinearLayout ll_layout = helper.getView(R.id.ll_layout);

        // Shows the placeholder drawable while the cover loads.
        Glide.with(mContext).load(item.getCoverImg()).placeholder(R.drawable.image_empty).into(iv_image);

        tv_name.setText(item.getActivityName());
        tv_date.setText(item.getShowTime());
        // Only the inner ll_layout view reacts to taps, not the whole item view.
        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttributeDetailActivity.class);
                // The detail screen reads the activity through the "activityId" extra.
                intent.putExtra("activityId", item.getActivityId());
                // NEW_TASK is needed if mContext is not an Activity, because starting an activity
                // from other contexts requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
