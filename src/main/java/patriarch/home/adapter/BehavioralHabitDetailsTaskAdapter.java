/*
 * Lists a student's homework tasks, showing each title with a completion label. The label reads
 * completed in green or not completed in red. Tapping a row opens the family task detail screen
 * for that homework id.
 */
package patriarch.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.familytasks.FamilyTaskInfoActivity;
import patriarch.model.StudentDevelopHomeworkListModel;

public class BehavioralHabitDetailsTaskAdapter extends BaseQuickAdapter<StudentDevelopHomeworkListModel.DataBean, BaseViewHolder> {
    public BehavioralHabitDetailsTaskAdapter() {
        super(R.layout.item_activity_behavioral_habit_details_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudentDevelopHomeworkListModel.DataBean dataBean) {
        TextView title = helper.getView(com.eldevio.media.R.id.tvTitle);
        TextView tvComplate = helper.getView(R.id.tvComplate);
        if (!TextUtils.isEmpty(dataBean.getTitle())) {
            title.setText(dataBean.getTitle());
        } else {
            title.setText("");
        }
        // Only a status of exactly 1 counts as completed; any other value, including unknown ones,
        // gets the red not-completed label.
        if (dataBean.getCompleteStatus() == 1) {
            tvComplate.setText("已完成");
            tvComplate.setTextColor(Color.parseColor("#FF8BC126"));
        } else {
            tvComplate.setText("未完成");
            tvComplate.setTextColor(Color.parseColor("#FFE96161"));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context is cast to Activity, so the list must be hosted directly in an
                // Activity.
                FamilyTaskInfoActivity.startAct(((Activity) helper.itemView.getContext()), dataBean.getHomeworkId());
            }
        });
    }
}
