/*
 * Shows one goal of an activity with its name. When the goal is reached it also shows a status
 * label and a tick icon; otherwise both are hidden and the name takes another colour. Every goal
 * row opens ActRecordDetailsActivity for the activity id given at construction, so all goals of
 * one activity lead to the same details screen. The child id is the one current when the row is
 * tapped.
 */
package patriarch.growthrecord.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.activity.ActRecordDetailsActivity;
import patriarch.model.MessageTeachTargetEntity;

public class TeachTargetChildSonAdapter extends BaseQuickAdapter<MessageTeachTargetEntity.DataBean.ActivityListBean.GoalListBean, BaseViewHolder> {
    //当前活动id
    private String activityId;
    //当前日期
    private String currentDate = "";

    /**
     * activityId and currentDate are set once per adapter. TeachTargetChildAdapter builds a new
     * instance on each activity bind, which keeps activityId matched to the goals shown.
     */
    public TeachTargetChildSonAdapter(String activityId, String currentDate) {
        super(R.layout.item_active_participate_child_son);
        this.activityId = activityId;
        this.currentDate = currentDate;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTeachTargetEntity.DataBean.ActivityListBean.GoalListBean item) {
        helper.itemView.getContext();
        //目标明细
        TextView ivName = helper.getView(R.id.teach_target_son_content);
        //目标完成状态
        TextView ivStatus = helper.getView(R.id.teach_target_son_status);
        //目标完成状态icon
        ImageView ivIcon = helper.getView(R.id.teach_target_son_icon);

        //目标点击事件
        helper.itemView.setOnClickListener(v -> ActRecordDetailsActivity.startAct(mContext, GlobalVariable.getGlobalVariable().getCurrentChildId(), activityId));

        //目标内容
        ivName.setText(item.getGoalName());

        //目标完成状态
        if (item.getIsReach() == 1) {
            // Only an isReach value of exactly 1 counts as reached: the label and icon become
            // visible and the name takes the reached colour.
            ivIcon.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setText("已完成");
            ivName.setTextColor(Color.parseColor("#FF8BC126"));
            ivIcon.setImageResource(R.drawable.teach_target_son_right);
        } else {
            // Every other value hides the label and icon. Both branches set all three views, so
            // the row's look depends only on this goal's state.
            ivIcon.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
            ivStatus.setText("进行中");
            ivName.setTextColor(Color.parseColor("#FFFCCF4F"));
            ivIcon.setImageResource(R.drawable.teach_target_wrong);
        }
    }

    //每个位置使用单独的类型
    @Override
    protected int getDefItemViewType(int position) {
        // The view type equals the position, so each goal row's holder is only rebound at its own
        // index.
        return position;
    }
}
