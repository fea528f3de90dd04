/*
 * Lists all family assignments, binding each HomeworkListModel to a row with its name, an optional
 * statistics icon, a status label, an intro and a date range, and passes row taps to an optional
 * OnItemClickListener.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.DateUtils;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import patriarch.R;
import patriarch.familytasks.mvp.model.HomeworkListModel;

/**
 * @Description: 全部作业列表adapter
 */
public class FamilyMoreListAdapter extends BaseAdapter<HomeworkListModel, FamilyMoreListAdapter.ViewHolder> {

    public FamilyMoreListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_more_list_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final HomeworkListModel model) {

        // Status 0 shows 进行中 in green; any other value shows 已结束 in grey.
        if (model.getStatus() == 0) {
            holder.mTvState.setText("进行中");
            holder.mTvState.setTextColor(Color.parseColor("#FF8BC126"));
        } else {
            holder.mTvState.setText("已结束");
            holder.mTvState.setTextColor(Color.parseColor("#FF999999"));
        }

        if(model.getIsStatistics() == 1) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; the else branch clears an icon that a recycled holder may still
            // carry.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_statistic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mTvWorkName.setCompoundDrawables(null,null,drawable,null);
        }else {
            holder.mTvWorkName.setCompoundDrawables(null,null,null,null);
        }
        holder.mTvWorkName.setText(model.getWorkName());
        holder.mTvIntro.setText(model.getIntro());
        String startTime = "";
        String endTime = "";
        // A missing date leaves its side blank around " 至 ". The start keeps its year, while the
        // end shows only month and day.
        if (!TextUtils.isEmpty(model.getStartDate())) {
            startTime = DateUtils.getConversionTime(model.getStartDate(), "yyyy-MM-dd");
        }
        if (!TextUtils.isEmpty(model.getEndDate())) {
            endTime = DateUtils.getConversionTime(model.getEndDate(), "MM-dd");
        }

        holder.mTvDate.setText(startTime + " 至 " + endTime);

        // The listener may be unset, in which case taps do nothing.
        holder.mRlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemClick(model);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void itemClick(HomeworkListModel model);

    }

    private FamilyMoreListAdapter.OnItemClickListener mListener;

    public void setOnItemClickListener(FamilyMoreListAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        TextView mTvWorkName;
        TextView mTvState;
        TextView mTvIntro;
        TextView mTvDate;
        RelativeLayout mRlItem;


        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTvWorkName = view.findViewById(R.id.tv_work_name);
            mTvState = this.view.findViewById(R.id.tv_state);
            mTvIntro = this.view.findViewById(R.id.tv_intro);
            mTvDate = this.view.findViewById(R.id.tv_date);
            mRlItem = this.view.findViewById(R.id.rl_item);
        }

    }
}
