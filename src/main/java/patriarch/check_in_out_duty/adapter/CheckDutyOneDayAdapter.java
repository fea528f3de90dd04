/*
 * Binds one student's per-day attendance entries to list rows that show the date, status, sign-in
 * time, sign-out time and body temperature. The status is a numeric code turned into a coloured
 * label, and empty date, time and temperature values show "-" instead.
 */
package patriarch.check_in_out_duty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.model.StudentAttendStatisticsModel;
import patriarch.common.recyclerview.BaseAdapter;

/**
 * Describe:一学生的某天考勤统计
 */
public class CheckDutyOneDayAdapter extends BaseAdapter<StudentAttendStatisticsModel.DataBean.EverydayAttendInfoListBean, CheckDutyOneDayAdapter.ViewHolder> {


    public CheckDutyOneDayAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int type) {
        // Inflates against the parent without attaching, because RecyclerView attaches rows
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_check_duty_one_day_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder baseViewHolder, int position, StudentAttendStatisticsModel.DataBean.EverydayAttendInfoListBean model) {

        // Empty or null dates show "-"; the sign-in, sign-out and temperature fields below follow
        // the same rule.
        baseViewHolder.mTvTime.setText(TextUtils.isEmpty(model.getDate()) ? "-" : model.getDate());
        int currentSortByStatus = model.getAttendStatus();

        // Maps codes 0 to 5 to normal, absent, missing punch, personal leave, sick leave and
        // holiday, each with its own text colour.
        switch (currentSortByStatus) {
            case 0:
                baseViewHolder.mTvStatus.setText("正常");
                baseViewHolder.mTvStatus.setTextColor(Color.parseColor("#FF9ED03D"));
                break;
            case 1:
                baseViewHolder.mTvStatus.setText("缺勤");
                baseViewHolder.mTvStatus.setTextColor(Color.parseColor("#FFFFBF2D"));
                break;
            case 2:
                baseViewHolder.mTvStatus.setText("缺卡");
                baseViewHolder.mTvStatus.setTextColor(Color.parseColor("#FFE96161"));
                break;

            case 3:
                baseViewHolder.mTvStatus.setText("事假");
                baseViewHolder.mTvStatus.setTextColor(Color.parseColor("#FFFFE540"));
                break;
            case 4:
                baseViewHolder.mTvStatus.setText("病假");
                baseViewHolder.mTvStatus.setTextColor(Color.parseColor("#FFFFBF0B"));
                break;

            case 5:
                baseViewHolder.mTvStatus.setText("节假日");
                baseViewHolder.mTvStatus.setTextColor(Color.parseColor("#FF2DD6EA"));
                break;
            // Any other code shows an empty label and sets no colour.
            default:
                baseViewHolder.mTvStatus.setText("");
                break;
        }

        baseViewHolder.mTvSignIn.setText(TextUtils.isEmpty(model.getSignInTime()) ? "-" : model.getSignInTime());
        baseViewHolder.mTvSignOut.setText(TextUtils.isEmpty(model.getSignOutTime()) ? "-" : model.getSignOutTime());
        // The view named for duty holds the body temperature value.
        baseViewHolder.mTvDuty.setText(TextUtils.isEmpty(model.getBodyTemperature()) ? "-" : model.getBodyTemperature());
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTime;
        TextView mTvStatus;
        TextView mTvSignIn;
        TextView mTvSignOut;
        TextView mTvDuty;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTvTime = view.findViewById(R.id.tv_time);
            mTvStatus = this.view.findViewById(R.id.tv_status);
            mTvSignIn = this.view.findViewById(R.id.tv_sign_in);
            mTvSignOut = this.view.findViewById(R.id.tv_sign_out);
            mTvDuty = this.view.findViewById(R.id.tv_duty);
        }
    }
}
