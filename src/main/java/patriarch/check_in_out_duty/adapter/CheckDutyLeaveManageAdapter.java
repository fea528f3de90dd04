/*
 * Binds student leave records to list rows and can remove a row by leave id. Each row shows the
 * student's photo, name, submission time, a date range with a day count, the leave type, reason
 * and description, and a confirmed or unconfirmed badge. A click passes the record's leave id to a
 * listener. The listener has to be registered before rows are bound, because binding attaches a
 * click handler only when one is present. delLeaveItem drops the matching record from the
 * adapter's list and notifies the view.
 */
package patriarch.check_in_out_duty.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import patriarch.R;
import patriarch.check_in_out_duty.mvp.model.StudentLeaveRecordlistModel;
import patriarch.common.myview.ImageViewPlus;

/**
 * Describe:请假管理
 */
public class CheckDutyLeaveManageAdapter extends BaseAdapter<StudentLeaveRecordlistModel, CheckDutyLeaveManageAdapter.ViewHolder> {

    /**
     * Optional and read at bind time; while it is null, rows get no click handler.
     */
    private OnCheckDutyLeaveItemListener checkDutyLeaveItemListener;

    public interface OnCheckDutyLeaveItemListener {
        void checkDutyLeaveItemClickCallBack(String leaveId);
    }

    public void setCheckDutyLeaveItemListener(OnCheckDutyLeaveItemListener checkDutyLeaveItemListener) {
        this.checkDutyLeaveItemListener = checkDutyLeaveItemListener;
    }


    public CheckDutyLeaveManageAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_check_duty_leave_manage_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder baseViewHolder, int position, StudentLeaveRecordlistModel model) {

        //学生头像
        String currentHeaderIcon = model.getHeadPhoto();
        ImageLoaderEngine.getInstance().displayImage(currentHeaderIcon, baseViewHolder.mImgStudentHeader);
        //学生姓名
        String currentStudentName = TextUtils.isEmpty(model.getStudentName()) ? "" : model.getStudentName();
        baseViewHolder.mTvStudentName.setText(currentStudentName);
        //请假日期
        String currentAddTime = TextUtils.isEmpty(model.getAddTime()) ? "" : model.getAddTime();
        baseViewHolder.mTvLeaveAddTime.setText(currentAddTime);
        //请假时间
        String startTime = model.getStartDate();
        String endTime = model.getEndDate();
        Double dayCount = model.getDayCount();

        String counts;
        // Whole-number counts drop the decimal part: 2.0 gives "2", while 1.5 stays "1.5".
        if ((dayCount - dayCount.intValue()) == 0) {
            counts = String.valueOf(dayCount.intValue());
        } else {
            counts = String.valueOf(dayCount);
        }

        StringBuffer leaveTime = new StringBuffer();

        // Builds text of the form 请假时长：start至end共N天; with a count of 1.5 it ends in 共1.5天.
        leaveTime.append("请假时长：")
                .append(startTime).append("至").append(endTime)
                .append("共").append(counts).append("天");
        baseViewHolder.mTvLeaveTime.setText(leaveTime.toString());
        //请假介绍
        StringBuffer leaveIntroBuffer = new StringBuffer();
        String leaveType = model.getLeaveType();
        String leaveReason = model.getLeaveReason();
        String leaveDes;
        // A description that is empty, null or the literal string "null" becomes an empty string,
        // so the intro ends in a trailing space rather than that word.
        if (!TextUtils.isEmpty(model.getLeaveDes()) && !model.getLeaveDes().equals("null")) {
            leaveDes = model.getLeaveDes();
        } else {
            leaveDes = "";
        }

        leaveIntroBuffer.append(leaveType).append(": ").append(leaveReason).append(" ").append(leaveDes);
        baseViewHolder.mTvLeaveIntro.setText(leaveIntroBuffer.toString());
        //已确认未确认
        int currentIsAffirmIcon = model.getIsConfirm();

        // Only an isConfirm value of 1 counts as confirmed; every other value, including 0,
        // selects the unconfirmed icon, the red-orange colour and the unconfirmed text.
        baseViewHolder.mImgIsAffirmIcon.setImageResource(currentIsAffirmIcon == 1 ? R.drawable.icon_check_duty_leave_affirm : R.drawable.icon_check_duty_leave_no_affirm);
        //已确认未确认
        baseViewHolder.mTvAffirm.setTextColor(currentIsAffirmIcon == 1 ? Color.parseColor("#5AC46C") : Color.parseColor("#FF5825"));
        baseViewHolder.mTvAffirm.setText(currentIsAffirmIcon == 1 ? "已确认" : "未确认");

        if(checkDutyLeaveItemListener != null){
            // The handler captures this row's record, so the id passed on is the one bound here.
            baseViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDutyLeaveItemListener.checkDutyLeaveItemClickCallBack(model.getLeaveId());
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageViewPlus mImgStudentHeader;
        TextView mTvStudentName;
        TextView mTvLeaveAddTime;
        TextView mTvLeaveTime;
        TextView mTvLeaveIntro;
        ImageView mImgIsAffirmIcon;
        TextView mTvAffirm;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgStudentHeader = view.findViewById(R.id.img_student_header);
            mTvStudentName = this.view.findViewById(R.id.tv_student_name);
            mTvLeaveAddTime = this.view.findViewById(R.id.tv_leave_add_time);
            mTvLeaveTime = this.view.findViewById(R.id.tv_leave_time);
            mTvLeaveIntro = this.view.findViewById(R.id.tv_leave_intro);
            mImgIsAffirmIcon = this.view.findViewById(R.id.img_is_affirm_icon);
            mTvAffirm = this.view.findViewById(R.id.tv_affirm);
        }
    }

    public void delLeaveItem(String leaveId) {
        // Removes only the first record whose leave id equals the given one; an empty id, an empty
        // or null list, or no match leaves everything unchanged.
        if (TextUtils.isEmpty(leaveId)) {
            return;
        }

        if (mds == null || mds.size() == 0) {
            return;
        }

        int size = mds.size();
        for (int i = 0; i < size; i++) {
            StudentLeaveRecordlistModel model = mds.get(i);
            // Records with an empty leave id are skipped, so they never match.
            if (!TextUtils.isEmpty(model.getLeaveId()) && model.getLeaveId().equals(leaveId)) {
                mds.remove(i);
                notifyItemRemoved(i);
                // Rebinds the rows from the removed position onward so each shifted row picks up
                // its new position.
                notifyItemRangeChanged(i, getItemCount());
                break;
            }
        }
    }
}
