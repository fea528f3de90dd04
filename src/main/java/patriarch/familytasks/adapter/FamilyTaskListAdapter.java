/*
 * Binds each homework entry of the day to a row. The row shows the name, an icon when isStatistics
 * is 1, a finished or unfinished label, a done count when sign-in is needed, and up to six
 * overlapping avatars of students who finished. A tap on the row goes to the listener from
 * setListener. A tap on the avatar strip opens CompletionStatusActivity for that work id, but only
 * while the model's avatar list is non-empty. initStudentList rebuilds the avatar views on every
 * bind.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.familytasks.CompletionStatusActivity;
import patriarch.familytasks.mvp.model.TodayHomeworkListModel;

public class FamilyTaskListAdapter extends BaseAdapter<TodayHomeworkListModel, FamilyTaskListAdapter.ViewHolder> {
    /**
     * Optional; while it is null, taps on a row do nothing.
     */
    private OnItemClickListener mListener;

    public FamilyTaskListAdapter(Context context) {
        super(context);

    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.family_list_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, TodayHomeworkListModel model) {
        holder.mTvWorkName.setText(model.getWorkName());
        // Only 1 shows the icon; the else branch clears it, so a reused row does not keep the icon
        // from its last item.
        if (model.getIsStatistics() == 1) {
            Drawable leftHomeWorkTypeDrawable = mContext.getResources().getDrawable(R.drawable.icon_statistic);//获取资源图片
            leftHomeWorkTypeDrawable.setBounds(0, 0, leftHomeWorkTypeDrawable.getMinimumWidth(), leftHomeWorkTypeDrawable.getMinimumHeight());
            holder.mTvWorkName.setCompoundDrawables(null, null, leftHomeWorkTypeDrawable, null); //设置右图标
        } else {
            holder.mTvWorkName.setCompoundDrawables(null, null, null, null); //清除图标
        }
        // Only 1 counts as done, with a green label; any other value shows the red unfinished
        // label.
        if (model.getIsComplete() == 1) {
            holder.mTvState.setText("已完成");
            holder.mTvState.setTextColor(Color.parseColor("#FF8BC126"));
        } else {
            holder.mTvState.setText("未完成");
            holder.mTvState.setTextColor(Color.parseColor("#FFE96161"));
        }

        // The done count shows only when sign-in is needed, for example "12人已完成", and is hidden
        // otherwise.
        if (model.getIsNeedSign() == 1) {
            holder.mTvCompleteNum.setText(model.getTodayCompleteNum() + "人已完成");
            holder.mTvCompleteNum.setVisibility(View.VISIBLE);
        } else {
            holder.mTvCompleteNum.setVisibility(View.GONE);
        }
        holder.mRlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemTodayClick(model);
                }
            }
        });
        initStudentList(model.getCompleteStudentList(), holder);
        holder.mLlStudentHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is checked at tap time, so an empty or null list makes the tap do
                // nothing.
                if (model.getCompleteStudentList() != null && model.getCompleteStudentList().size() > 0) {
                    Intent intent = new Intent(mContext, CompletionStatusActivity.class);
                    String id = model.getId();
                    intent.putExtra("work_id", id);
                    // SINGLE_TOP stops a second copy of the activity from being pushed when it is
                    // already on top of the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    //每个学生的头像
    private void initStudentList(ArrayList<String> completeStudentList, ViewHolder holder) {
        if (completeStudentList != null && completeStudentList.size() > 0) {
            holder.mImgArrow.setVisibility(View.VISIBLE);
            // Old avatars are removed first, because a reused holder still holds the views from
            // its last item.
            holder.mLlStudentHead.removeAllViews();
            // The first avatar uses layoutParams1 with no margin; each later one uses layoutParams
            // with a -15 px left margin, so it overlaps the one before it. setMargins takes
            // pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(mContext, 23f), DisplayUtils.dp2px(mContext, 23f));//头像大小 23dp
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DisplayUtils.dp2px(mContext, 23f), DisplayUtils.dp2px(mContext, 23f));//头像大小 23dp
            layoutParams.setMargins(-15, 0, 0, 0);
            int size = completeStudentList.size();

            // i != 6 caps the strip at six avatars: 9 students show indices 0 to 5, while 4
            // students show all four.
            for (int i = 0; i < size && i != 6; i++) {
                ImageViewFillet imageView = new ImageViewFillet(mContext, null);
                if (i == 0) {
                    imageView.setLayoutParams(layoutParams1);
                } else {
                    imageView.setLayoutParams(layoutParams);
                }
                ImageLoaderEngine.getInstance().displayImage(completeStudentList.get(i), imageView);
                holder.mLlStudentHead.addView(imageView);
                //垂直居中
                holder.mLlStudentHead.setGravity(Gravity.CENTER_VERTICAL);
            }
        } else {// 没有头像
            // With a null or empty list, the strip is emptied and the arrow hidden.
            holder.mLlStudentHead.removeAllViews();
            holder.mImgArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTvWorkName;
        LinearLayout mLlTypeName;
        TextView mTvState;
        TextView mTvCompleteNum;
        LinearLayout mLlStudentHead;
        ImageView mImgArrow;
        RelativeLayout mRlItem;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTvWorkName = view.findViewById(R.id.tv_work_name);
            mLlTypeName = this.view.findViewById(R.id.ll_type_name);
            mTvState = this.view.findViewById(R.id.tv_state);
            mTvCompleteNum = this.view.findViewById(R.id.tv_today_complete_num);
            mLlStudentHead = this.view.findViewById(R.id.ll_student_head);
            mImgArrow = this.view.findViewById(R.id.img_arrow);
            mRlItem = this.view.findViewById(R.id.rl_item);
        }
    }

    /**
     * Can be set before or after binding, because the row tap handler reads mListener only when it
     * fires.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void itemTodayClick(TodayHomeworkListModel model);
    }
}
