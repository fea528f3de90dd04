/*
 * Shows the videos of one course, each with a cover, a name and a study status, and supports cheap
 * partial refreshes. A full bind in onBindDataViewHolder sets every view. changeCourseSel and
 * changePlayStatus first update the sel or play flag on every item in mds. They then call
 * notifyItemRangeChanged with a string payload, which routes each row through the three-argument
 * onBindViewHolder so that only the name colour or the status label is redrawn. Taps go to the
 * OnLineCourseSetItemClick listener, except taps on the row that is already selected.
 */
package patriarch.v_course.adapter;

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

import java.util.List;

import patriarch.R;
import patriarch.v_course.mvp.model.LessonVideoModel;

public class VCourseSetAdapter extends BaseAdapter<LessonVideoModel, VCourseSetAdapter.ViewHolder> {

    private OnLineCourseSetItemClick onLineCourseSetItemClick;
    /**
     * Payload tags passed with notifyItemRangeChanged; onBindViewHolder compares incoming payloads
     * against these to decide which part of a row to redraw.
     */
    private static final String CHANGE_COURSE_SEL = "CHANGE_COURSE_SEL";
    private static final String CHANGE_COURSE_PLAY_STATUS = "CHANGE_COURSE_PLAY_STATUS";

    public VCourseSetAdapter(Context context) {
        super(context);
    }

    public void setOnLineCourseSetItemClick(OnLineCourseSetItemClick onLineCourseSetItemClick) {
        this.onLineCourseSetItemClick = onLineCourseSetItemClick;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_online_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update, so the cover and name text are left as
        // they are. Several payloads in one list are applied in turn, and payloads that are not
        // strings are skipped.
        if (payloads.size() > 0) {
            LessonVideoModel courseSet = mds.get(position);
            for (Object payload : payloads) {
                if (!(payload instanceof String)) continue;
                String tag = (String) payload;
                if (tag.equals(CHANGE_COURSE_SEL)) {
                    holder.mTvCourseName.setTextColor(courseSet.isSel() ? Color.parseColor("#8BC126") : Color.parseColor("#343434"));
                } else if (tag.equals(CHANGE_COURSE_PLAY_STATUS)) {
                    if (courseSet.isPlay()) {
                        holder.mTvStudyVideoStatus.setText("播放中");
                        holder.mTvStudyVideoStatus.setBackgroundResource(R.drawable.shape_v_c_video_play_status);
                    }else{
                        // Progress is a whole percent from integer division: for example, 90 of
                        // 360 seconds gives 9000 / 360 = 25, shown as "25%". A total of 0 or less
                        // keeps "0%" and avoids dividing by zero.
                        int lastSecond = courseSet.getLastSecond();
                        int totalSecond = courseSet.getTotalSecond();
                        String progress = "0%";
                        if (totalSecond > 0) progress = lastSecond * 100 / totalSecond + "%";
                        holder.mTvStudyVideoStatus.setText(courseSet.getIsComplete() == 1 ? "已学完"
                                : TextUtils.isEmpty(progress) ? "" : progress);
                        holder.mTvStudyVideoStatus.setBackgroundResource(courseSet.getIsComplete() == 1 ? R.drawable.shape_v_c_video_learn_complete_status
                                : R.drawable.shape_v_c_video_play_progress_status);
                    }
                }
            }
        } else {
            // With no payloads the row falls back to BaseAdapter's own binding.
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    @Override
    protected void onBindDataViewHolder(final ViewHolder viewHolder, int i, final LessonVideoModel model) {

        ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(), viewHolder.mImgVideoCover
                , R.drawable.icon_v_course_cover_default);//课程封面
        String videoName = model.getVideoName();
        viewHolder.mTvCourseName.setText(TextUtils.isEmpty(videoName) ? "" : videoName);
        viewHolder.mTvCourseName.setTextColor(model.isSel() ? Color.parseColor("#5AC46C") : Color.parseColor("#343434"));
        int lastSecond = model.getLastSecond();
        int totalSecond = model.getTotalSecond();
        String progress = "0%";
        if (totalSecond > 0) progress = lastSecond * 100 / totalSecond + "%";
        // Status priority is playing first, then completed (isComplete equal to 1), and only
        // otherwise the percentage; the background drawable follows the same order.
        viewHolder.mTvStudyVideoStatus.setText(model.isPlay() ? "播放中" : model.getIsComplete() == 1 ? "已学完"
                : TextUtils.isEmpty(progress) ? "" : progress);
        viewHolder.mTvStudyVideoStatus.setBackgroundResource(model.isPlay() ? R.drawable.shape_v_c_video_play_status
                : model.getIsComplete() == 1 ? R.drawable.shape_v_c_video_learn_complete_status
                : R.drawable.shape_v_c_video_play_progress_status);
        // The listener is attached only if one was set before this bind, so rows bound earlier get
        // it only after they are rebound.
        if (onLineCourseSetItemClick != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the video that is already selected does nothing.
                    if (model.isSel()) return;
                    onLineCourseSetItemClick.courseSetItem(model);
                }
            });
        }

    }

    public void changeCourseSel(String id) {
        // A null or empty id, or an empty list, leaves every flag unchanged and sends no
        // notification.
        if (TextUtils.isEmpty(id)) return;
        if (mds == null || mds.size() == 0) return;
        for (LessonVideoModel model : mds) {
            // Each item whose id equals the given one is selected, and every other item, including
            // those without an id, is cleared. An id that matches nothing therefore clears all
            // selections.
            model.setSel(!TextUtils.isEmpty(model.getId()) && model.getId().equals(id));
        }
        notifyItemRangeChanged(0,getItemCount(),CHANGE_COURSE_SEL);
    }

    /**
     * An isPlay value of 1 marks the matching items as playing, and any other value stops them.
     */
    public void changePlayStatus(String id,int isPlay) {
        if (TextUtils.isEmpty(id)) return;
        if (mds == null || mds.size() == 0) return;
        for (LessonVideoModel model : mds) {
            if(!TextUtils.isEmpty(model.getId()) && model.getId().equals(id)){
                model.setPlay(isPlay==1);
            }else{
                // Every non-matching item is set not playing, so only items with this id can
                // remain playing.
                model.setPlay(false);
            }
        }
        // The whole range is refreshed because the item that was playing before may sit anywhere
        // in the list.
        notifyItemRangeChanged(0,getItemCount(),CHANGE_COURSE_PLAY_STATUS);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgVideoCover;
        private final TextView mTvCourseName;
        private final TextView mTvStudyVideoStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgVideoCover = itemView.findViewById(R.id.img_video_cover);
            mTvCourseName = itemView.findViewById(R.id.tv_course_name);
            mTvStudyVideoStatus = itemView.findViewById(R.id.tv_study_video_status);
        }
    }

    public interface OnLineCourseSetItemClick {
        void courseSetItem(LessonVideoModel courseSet);
    }


}
