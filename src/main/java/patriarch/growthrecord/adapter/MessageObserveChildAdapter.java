/*
 * Renders one observation card within a date group: the teacher's avatar as a circle, the
 * teacher's name, the display time, the activity name tagged with a leading '#', and the
 * observation text. Tapping the card opens ObserDetailsActivity with the activity id, the
 * currently selected child id and the observation id.
 */
package patriarch.growthrecord.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.activity.ObserDetailsActivity;
import patriarch.model.MessageObsRecordEntity;

public class MessageObserveChildAdapter extends BaseQuickAdapter<MessageObsRecordEntity.DataBean.ObsListBean, BaseViewHolder> {

    //当前日期
    private String currentDate = "";

    /**
     * Stores the date of the group this adapter serves; it is written only here, when the adapter
     * is built.
     */
    public MessageObserveChildAdapter(String currentDate) {
        super(R.layout.item_active_teach_message_observe_child);
        this.currentDate = currentDate;
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageObsRecordEntity.DataBean.ObsListBean activityList) {
        ImageView ivImg = holder.getView(R.id.img_head);
        //教师姓名
        TextView tvName = holder.getView(R.id.tv_name);
        //显示时间
        TextView tvSchoolName = holder.getView(R.id.tv_school_name);
        //真人图活动名字
        TextView tvObserveType = holder.getView(R.id.message_observe_type);
        //真人图内容
        TextView tvContent = holder.getView(R.id.message_observe_content);

        //头像
        ImageLoaderEngine.getInstance().displayCircularImage(activityList.getHeadPhoto(), ivImg);
        //教师姓名
        tvName.setText(activityList.getTeacherName());
        //显示时间
        tvSchoolName.setText(activityList.getShowTime());
        //真人图活动名称
        tvObserveType.setText("#" + activityList.getActivityName());
        //真人图内容
        tvContent.setText(activityList.getObsContent());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext is the context that BaseQuickAdapter keeps for its holders. The child
                // id is read from GlobalVariable when the card is tapped, so a child switched
                // after binding is the one passed on.
                ObserDetailsActivity.startAct(mContext, activityList.getActivityId(), GlobalVariable.getGlobalVariable().getCurrentChildId(), activityList.getObsId());
            }
        });
    }

    //每个位置使用单独的类型
    @Override
    protected int getDefItemViewType(int position) {
        // The view type equals the position, so each holder and its listener stay tied to a single
        // observation.
        return position;
    }
}
