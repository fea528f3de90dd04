/*
 * Lists family-task goals, with an icon showing whether each one is finished. Tapping a row flips
 * that goal's finished flag and rebinds the list. The public map records each bound goal's id
 * against its finished state.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import patriarch.R;
import patriarch.home.entity.TaskTargetEntity;

/**
 *<br> 标题: 家庭任务目标
 */

public class TaskTargetAdapter extends BaseQuickAdapter<TaskTargetEntity.DataBean, BaseViewHolder> {

    /**
     * Filled only during binding, so it holds entries only for rows that have been bound; with
     * duplicate ids, the last bound state wins.
     */
    public Map<String, Boolean> map = new HashMap<>();

    public TaskTargetAdapter() {
        super(R.layout.item_activity_add_home_task_target);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskTargetEntity.DataBean item) {
        Context context = helper.itemView.getContext();
        int position = helper.getAdapterPosition();

        TextView tvTaskName = helper.getView(R.id.tvTaskName);
        ImageView imgTaskCompleteState = helper.getView(R.id.imgTaskCompleteState);

        tvTaskName.setText(item.getGoalName());
        if (item.isIsFinish()) {
            imgTaskCompleteState.setImageResource(R.drawable.icon_q_multiple_choice_sel);
        } else {
            imgTaskCompleteState.setImageResource(R.drawable.icon_q_multiple_choice_un_sel);
        }

        map.put(item.getID(), item.isIsFinish());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setIsFinish(!item.isIsFinish());
                // Rebinding every row redraws the icon and refreshes the map entry for the toggled
                // goal.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Gives each position its own view type, so holders are not shared between rows.
        return position;
    }
}
