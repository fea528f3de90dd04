/*
 * Lists a day's live lessons. Each row shows title, time, teacher and a view count, plus one of
 * three visual states picked from livingStatus. One listener, set through
 * setOnVClassLiveItemListener, receives row taps with the lesson id, status and lesson type.
 */
package patriarch.v_course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;

import patriarch.R;
import patriarch.v_course.mvp.model.LivingListModel;

public class VClassTheDayLiveAdapter extends BaseAdapter<LivingListModel,VClassTheDayLiveAdapter.ViewHolder> {

    private OnVClassLiveItemListener onVClassLiveItemListener;

    public VClassTheDayLiveAdapter(Context context) {
        super(context);
    }

    @Override
    protected VClassTheDayLiveAdapter.ViewHolder onCreateChildViewHolder(ViewGroup parent, int i) {
        return new VClassTheDayLiveAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_class_live_set_item,parent,false));
    }

    @Override
    protected void onBindDataViewHolder(VClassTheDayLiveAdapter.ViewHolder viewHolder, int i, LivingListModel model) {

        viewHolder.mTvLiveName.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
        //直播时间
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append(model.getLivingTime());

        viewHolder.mTvLiveTime.setText(mStringBuffer);
        viewHolder.mTvTeacherName.setText(TextUtils.isEmpty(model.getAuthor()) ? "" : model.getAuthor());

        // Status 0 shows only the not-started group, and 1 shows the playing and count groups. Any
        // other value, such as 2, counts as ended and shows only the count group. Every branch
        // sets all three groups, because a recycled holder keeps the visibility left by its
        // previous row.
        int livingStatus = model.getLivingStatus();
        if (livingStatus == 0){//去直播
            viewHolder.mGroupLivePlay.setVisibility(View.GONE);
            viewHolder.mGroupLiveNoPlay.setVisibility(View.VISIBLE);
            viewHolder.mGroupLiveNum.setVisibility(View.GONE);
        }else if (livingStatus == 1){//直播中
            viewHolder.mGroupLivePlay.setVisibility(View.VISIBLE);
            viewHolder.mGroupLiveNoPlay.setVisibility(View.GONE);
            viewHolder.mGroupLiveNum.setVisibility(View.VISIBLE);
        }else {//结束直播
            viewHolder.mGroupLivePlay.setVisibility(View.GONE);
            viewHolder.mGroupLiveNoPlay.setVisibility(View.GONE);
            viewHolder.mGroupLiveNum.setVisibility(View.VISIBLE);
        }
        //回放数
        viewHolder.mTvPlayNum.setText(TextUtils.isEmpty(model.getViewStatistics()) ? "" : model.getViewStatistics());

        // The listener field is read when the tap happens, not when the row binds. A listener set
        // after binding still gets taps, and while it is null, taps do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVClassLiveItemListener != null){
                    onVClassLiveItemListener.vClassLiveCallBack(model.getId(),model.getLivingStatus(),model.getLessonType());
                }
            }
        });
    }

    /**
     * 点击事件的实现
     * @param onVClassLiveItemListener 接口
     */
    public void setOnVClassLiveItemListener(OnVClassLiveItemListener onVClassLiveItemListener) {
        this.onVClassLiveItemListener = onVClassLiveItemListener;
    }

    public interface OnVClassLiveItemListener{
        /**
         * Passes the lesson id, the same livingStatus that picked the row state, and the lesson
         * type.
         */
        void vClassLiveCallBack(String id,int livingStatus,int lessonType);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final Group mGroupLivePlay;
        private final Group mGroupLiveNoPlay;
        private final ImageView mImgLiveStart;
        private final ImageView mImgLiveNoPlay;
        private final TextView mTvLiveName;
        private final Barrier mBarrier;
        private final TextView mTvLiveTime;
        private final ImageView mImgTeacherType;
        private final TextView mTvTeacherName;
        private final ImageView mImgPlayStatusType;
        private final TextView mTvPlayNum;
        private final ConstraintLayout mConstraintWidgetLayout;
        private final Group mGroupLiveNum;


        public ViewHolder(View view) {
            super(view);
            mGroupLivePlay = (Group) view.findViewById(R.id.group_live_play);
            mGroupLiveNoPlay = (Group) view.findViewById(R.id.group_live_no_play);
            mImgLiveStart = (ImageView) view.findViewById(R.id.img_live_start);
            mImgLiveNoPlay = (ImageView) view.findViewById(R.id.img_live_no_play);
            mTvLiveName = (TextView) view.findViewById(R.id.tv_live_name);
            mBarrier = (Barrier) view.findViewById(R.id.barrier);
            mTvLiveTime = (TextView) view.findViewById(R.id.tv_live_time);
            mImgTeacherType = (ImageView) view.findViewById(R.id.img_teacher_type);
            mTvTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
            mImgPlayStatusType = (ImageView) view.findViewById(R.id.img_play_status_type);
            mTvPlayNum = (TextView) view.findViewById(R.id.tv_play_num);
            mConstraintWidgetLayout = (ConstraintLayout) view.findViewById(R.id.constraint_widget_layout);
            mGroupLiveNum = (Group) view.findViewById(R.id.group_live_num);
        }
    }
}
