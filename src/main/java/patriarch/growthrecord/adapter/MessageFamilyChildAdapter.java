/*
 * Renders one homework message card: the teacher's avatar drawn as a circle, the teacher's name,
 * the time, a joined or not-joined badge, the task name, the activity tag, a description and a
 * numbered list of goals. Tapping a card opens FamilyTaskInfoActivity for that homework's id.
 */
package patriarch.growthrecord.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import patriarch.R;
import patriarch.familytasks.FamilyTaskInfoActivity;
import patriarch.model.MessageFamilyEntity;

public class MessageFamilyChildAdapter extends BaseQuickAdapter<MessageFamilyEntity.DataBean.HomeworkListBean, BaseViewHolder> {

    public MessageFamilyChildAdapter() {
        super(R.layout.item_active_teach_message_family_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageFamilyEntity.DataBean.HomeworkListBean item) {
        ImageView statusValue = helper.getView(R.id.message_family_status);
        //头像
        ImageView ivImg = helper.getView(R.id.message_family_icon);
        //姓名
        TextView tvName = helper.getView(R.id.message_family_name);
        //时间
        TextView tvTime = helper.getView(R.id.message_family_time);
        //作业内容
        TextView tvTitle = helper.getView(R.id.message_family_title);
        //真人图活动名
        TextView tvType = helper.getView(R.id.message_family_type);
        //作业简介
        TextView tvContent = helper.getView(R.id.message_family_content);
        //本次目标
        TextView tvTarget = helper.getView(R.id.message_observe_target);

        ImageLoaderEngine.getInstance().displayCircularImage(item.getHeadPhoto(), ivImg);
        tvName.setText(item.getTeacherName());
        tvTime.setText(item.getShowTime());
        // Only an isJoin value of exactly 1 shows the joined badge; 0 and every other value show
        // the not-joined image.
        if (item.getIsJoin() == 1) {
            statusValue.setImageResource(R.drawable.message_family_join);
        } else {
            statusValue.setImageResource(R.drawable.message_family_un_join);
        }

        tvTitle.setText(item.getWorkName());
        tvContent.setText(item.getContent());
        tvType.setText("#" + item.getActivityName());
        // Goals are joined into one text, each line starting with 目标 and its 1-based number, with
        // a line break between entries and none after the last. For two goals A and B the text is
        // 目标1:A, a line break, then 目标2:B. When the list is null or empty, tvTarget is left alone
        // and keeps whatever text it already holds.
        if (item.getGoalList() != null && !item.getGoalList().isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < item.getGoalList().size(); i++) {
                if (i == item.getGoalList().size() - 1) {
                    stringBuffer.append("目标" + (i + 1) + ":" + item.getGoalList().get(i).getGoalName());
                } else {
                    stringBuffer.append("目标" + (i + 1) + ":" + item.getGoalList().get(i).getGoalName() + "\n");
                }
            }
            // A StringBuffer is a CharSequence, so it is passed to setText directly without
            // calling toString.
            tvTarget.setText(stringBuffer);
        }
        //点击事件
        helper.itemView.setOnClickListener(v -> FamilyTaskInfoActivity.startAct(helper.itemView.getContext(), item.getId()));
    }

    //每个位置使用单独的类型
    @Override
    protected int getDefItemViewType(int position) {
        // Each position gets its own type, so a holder is only rebound to the same index and its
        // click listener always belongs to that row.
        return position;
    }

}
