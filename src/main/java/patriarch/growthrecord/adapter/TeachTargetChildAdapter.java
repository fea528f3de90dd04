/*
 * Binds one activity within a date group: its name, its start time and a nested list of its goals.
 * The goals are drawn by a TeachTargetChildSonAdapter built from the activity id and the group's
 * date. Tapping the activity opens ActRecordDetailsActivity with the current child id and the
 * activity id, the same screen that each goal row opens.
 */
package patriarch.growthrecord.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.activity.ActRecordDetailsActivity;
import patriarch.home.util.Constant;
import patriarch.model.MessageTeachTargetEntity;

public class TeachTargetChildAdapter extends BaseQuickAdapter<MessageTeachTargetEntity.DataBean.ActivityListBean, BaseViewHolder> {

    //当前日期
    private String currentDate = "";

    /**
     * The date is fixed when the adapter is built and is passed on to every goal adapter it
     * creates.
     */
    public TeachTargetChildAdapter(String currentDate) {
        super(R.layout.item_active_teach_target_child);
        this.currentDate = currentDate;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTeachTargetEntity.DataBean.ActivityListBean item) {
        Context context = helper.itemView.getContext();
        //真人图标题
        TextView ivTitle = helper.getView(R.id.teach_target_title);
        //真人图时间
        TextView ivTime = helper.getView(R.id.teach_target_time);
        //真人图明细
        TextView ivMore = helper.getView(R.id.teach_target_more);

        //真人图标题
        ivTitle.setText(item.getActivityName());
        //真人图时间
        ivTime.setText(item.getStartTime());
        //创建recyclerview，并向其中添加目标
        RecyclerView ivItemList = helper.getView(R.id.teach_target_item_list);
        // The layout manager and goal adapter are rebuilt on every bind, so the goal list always
        // matches the activity id of this bind.
        ivItemList.setLayoutManager(Constant.Method.getLinearLayoutManager(context, false));
        TeachTargetChildSonAdapter sonAdapter = new TeachTargetChildSonAdapter(item.getActivityId(), currentDate);
        ivItemList.setAdapter(sonAdapter);
        // The goals are set after the adapter is attached, so the inner list shows them as soon as
        // it is laid out.
        sonAdapter.setNewData(item.getGoalList());
        //点击事件
        helper.itemView.setOnClickListener(v -> ActRecordDetailsActivity.startAct(mContext, GlobalVariable.getGlobalVariable().getCurrentChildId(), item.getActivityId()));

    }

    //每个位置使用单独的类型
    @Override
    protected int getDefItemViewType(int position) {
        // Each position gets its own type, so a holder and its nested goal list stay with one
        // activity.
        return position;
    }

}
