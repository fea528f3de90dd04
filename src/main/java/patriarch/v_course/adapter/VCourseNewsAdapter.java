/*
 * Shows a list of LessonListModel entries as cards and reports taps to an optional listener.
 * onCreateChildViewHolder inflates one card layout, and ViewHolder looks up its child views once
 * per card. onBindDataViewHolder then fills those views from the model and attaches a click
 * handler that forwards the tapped model. The listener can be set or replaced at any time, because
 * it is read when the tap happens rather than when the row is bound.
 */
package patriarch.v_course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import patriarch.R;
import patriarch.v_course.mvp.model.LessonListModel;

public class VCourseNewsAdapter extends BaseAdapter<LessonListModel, VCourseNewsAdapter.ViewHolder> {


    /**
     * Null until setOnVCourseNewsItemListener is called, and while it is null taps are ignored.
     */
    private OnVCourseNewsItemListener onVCourseNewsItemListener;

    public void setOnVCourseNewsItemListener(OnVCourseNewsItemListener onVCourseNewsItemListener) {
        this.onVCourseNewsItemListener = onVCourseNewsItemListener;
    }

    public VCourseNewsAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_v_course_set_item,parent,false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder viewHolder, int i, LessonListModel model) {
        // Loads the cover through the shared image loader with a corner rounding value of 10.
        ImageLoaderEngine.getInstance().displayFilletImage(model.getCoverImg(),viewHolder.mImgCourseCover,10);
        // The tag view is hidden, not just cleared, when the model has no cover tag, so a recycled
        // card never shows the previous item's tag.
        viewHolder.mTvCourseTime.setVisibility(TextUtils.isEmpty(model.getCoverTag()) ? View.GONE : View.VISIBLE);//封面标签
        viewHolder.mTvCourseTime.setText(TextUtils.isEmpty(model.getCoverTag()) ? "" : model.getCoverTag());
        // Null or empty text fields bind as an empty string, so every text view is overwritten and
        // a reused card keeps no stale text.
        viewHolder.mTvCourseName.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());//课程名称
        viewHolder.mTvLearnedTag.setText(TextUtils.isEmpty(model.getStudyInfo()) ? "" : model.getStudyInfo());
        viewHolder.mTvLearnedP.setText(TextUtils.isEmpty(model.getViewStatistics()) ? "" : model.getViewStatistics());//阅读量
        viewHolder.mTvLiveForm.setText(TextUtils.isEmpty(model.getAuthor()) ? "" : model.getAuthor());//作者
        // A new handler is set on every bind, so the model it captures always matches the item now
        // shown in this card.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onVCourseNewsItemListener!=null){
                    onVCourseNewsItemListener.vCourseNewsItem(model);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgCourseCover;
        private TextView mTvCourseTime;
        private ConstraintLayout mConstraintCourse;
        private TextView mTvCourseName;
        private TextView mTvLearnedTag;
        private TextView mTvLiveForm;
        private TextView mTvLearnedP;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgCourseCover = itemView.findViewById(R.id.img_course_cover);
            mTvCourseTime = itemView.findViewById(R.id.tv_course_time);
            mConstraintCourse = itemView.findViewById(R.id.constraint_course);
            mTvCourseName = itemView.findViewById(R.id.tv_course_name);
            mTvLearnedTag = itemView.findViewById(R.id.tv_learned_tag);
            mTvLiveForm = itemView.findViewById(R.id.tv_live_form);
            mTvLearnedP = itemView.findViewById(R.id.tv_learned_p);

        }
    }

    public interface OnVCourseNewsItemListener{
        void vCourseNewsItem(LessonListModel model);
    }


}
