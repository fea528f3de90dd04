/*
 * Shows one routine record card: an optional cover image, the type name, a description, and a
 * completed or in-progress status with a matching colour and icon. businessType switches covers on
 * or off for every row. It is read in convert and setBusinessType triggers no redraw, so only rows
 * bound after the change pick it up. Tapping a card opens BehavioralHabitDetailsActivity with the
 * record id.
 */
package patriarch.growthrecord.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.growthrecord.bean.RoutineRecordEntity;
import patriarch.home.activity.BehavioralHabitDetailsActivity;

public class RoutineRecordAdapter extends BaseQuickAdapter<RoutineRecordEntity.DataBean, BaseViewHolder> {

    /**
     * Only 1 hides the covers; 0 and every other value show them.
     */
    private int businessType = 0; // 1：不显示封面

    public RoutineRecordAdapter() {
        super(R.layout.item_routine_record);
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoutineRecordEntity.DataBean item) {
        ImageView imgCover = helper.getView(R.id.imgCover);
        //类型名称
        TextView tvTypeName = helper.getView(R.id.tvTypeName);
        ImageView imgStandard = helper.getView(R.id.imgStandard);
        TextView tvStandard = helper.getView(R.id.tvStandard);
        //图片简介
        TextView tvContent = helper.getView(R.id.tvContent);

        // Both branches set the visibility, so a holder reused from another row does not keep that
        // row's cover state.
        if (businessType == 1) {
            imgCover.setVisibility(View.GONE);
        } else {
            imgCover.setVisibility(View.VISIBLE);
            // The same default drawable serves while the cover loads and when loading fails.
            Glide.with(helper.itemView.getContext()).load(item.getCoverImage()).placeholder(R.drawable.growing_default).error(R.drawable.growing_default).into(imgCover);
        }
        // A null or empty type name or content is skipped, which leaves the view's current text in
        // place.
        if (!TextUtils.isEmpty(item.getTypeName())) {
            tvTypeName.setText(item.getTypeName());
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            tvContent.setText(item.getContent());
        }
        //完成状态
        if (item.getCompleteStatus() == 1) {
            tvStandard.setText("已完成");
            tvStandard.setTextColor(Color.parseColor("#FF00B578"));
            imgStandard.setImageResource(R.drawable.icon_home_itemtype_59_select);
        } else {
            tvStandard.setText("进行中");
            tvStandard.setTextColor(Color.parseColor("#FFEE6F61"));
            imgStandard.setImageResource(R.drawable.icon_home_itemtype_59_unselect);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so the list must sit in a RecyclerView whose
                // context is an Activity; otherwise the cast throws ClassCastException.
                BehavioralHabitDetailsActivity.startAct((Activity) mContext, item.getId());
            }
        });
    }
}
