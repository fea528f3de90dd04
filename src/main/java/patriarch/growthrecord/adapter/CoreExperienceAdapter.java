/*
 * Binds student core-experience records. Each row shows a title built from the field and target
 * names, the content, the activity name marked with "# ", and a colored completed or in-progress
 * badge. Tapping the activity name opens the record details for the current child and that
 * activity.
 */
package patriarch.growthrecord.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.growthrecord.bean.StudentCoreExperienceRecordListModel;
import patriarch.home.activity.ActRecordDetailsActivity;

//学生核心素养
public class CoreExperienceAdapter extends BaseQuickAdapter<StudentCoreExperienceRecordListModel.DataBean, BaseViewHolder> {

    public CoreExperienceAdapter() {
        super(R.layout.item_core_experience);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudentCoreExperienceRecordListModel.DataBean item) {
        TextView tvTitle = helper.getView(com.eldevio.media.R.id.tvTitle);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tvActName = helper.getView(R.id.tvName);
        TextView tvState = helper.getView(R.id.tvState);

        String title = "";
        // With a field name "A" but an empty target, the title shows "A-" with the dash still at
        // the end.
        if (!TextUtils.isEmpty(item.getFieldName())) {
            title = item.getFieldName() + "-";
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(item.getTargetName())) {
            // This appends to the local title, not to the view's current text. For example, field
            // "A" and target "B" give "A-B". With an empty field name, the title is the target
            // name alone.
            title = title + item.getTargetName();
            tvTitle.setText(title);
        }

        // Content and activity name are set only when non-empty; otherwise the view keeps whatever
        // text it already had.
        if (!TextUtils.isEmpty(item.getContent())) {
            tvContent.setText(item.getContent());
        }

        if (!TextUtils.isEmpty(item.getActivityName())) {
            tvActName.setText("# " + item.getActivityName());
        }

        // Only status 1 counts as finished (green badge); every other value, including unknown
        // ones, shows the in-progress badge.
        if (item.getCompleteStatus() == 1) {
            //已完成
            tvState.setText("已完成");
            tvState.setTextColor(Color.parseColor("#FF3DA500"));
            tvState.setBackgroundResource(R.drawable.icon_core_experience_finish);
        } else {
            tvState.setText("进行中");
            tvState.setTextColor(Color.parseColor("#FFCD8200"));
            tvState.setBackgroundResource(R.drawable.icon_core_experience_progress);
        }

        tvActName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child id is read from the global state at click time, not at bind time.
                ActRecordDetailsActivity.startAct(helper.itemView.getContext(), GlobalVariable.getGlobalVariable().getCurrentChildId(), item.getActivityId());
            }
        });
    }
}
