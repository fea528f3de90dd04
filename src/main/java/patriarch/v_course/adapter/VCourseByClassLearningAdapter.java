/*
 * Shows each student's learning progress for a class lesson: avatar, name, a status word, and
 * either a finished label or a study note. The status comes from two 0/1 flags, and completion
 * takes priority over having viewed.
 */
package patriarch.v_course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import patriarch.R;
import patriarch.common.recyclerview.BaseAdapter;
import patriarch.v_course.mvp.model.LessonStudentListModel;

/**
 * <p>
 * Describe: 班级学生学习情况列表的适配器
 * </p>
 */
public class VCourseByClassLearningAdapter extends BaseAdapter<LessonStudentListModel, VCourseByClassLearningAdapter.ViewHolder> {

    public VCourseByClassLearningAdapter(Context context) {
        super(context);
    }

    @Override
    protected VCourseByClassLearningAdapter.ViewHolder onCreateChildViewHolder(ViewGroup parent, int i) {
        return new VCourseByClassLearningAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_class_learning_p_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(VCourseByClassLearningAdapter.ViewHolder viewHolder, int i, LessonStudentListModel model) {
        ImageLoaderEngine.getInstance().displayCircularImage(model.getHeadPhoto(), viewHolder.mImgUserHeader);
        viewHolder.mTvUserName.setText(TextUtils.isEmpty(model.getStudentName()) ? "" : model.getStudentName());
        //学习状态
        viewHolder.mTvLearnStatus.setText(model.getIsComplete() == 1 ? "已学完" : (model.getIsView() == 1 ? "已学习" : ""));
        viewHolder.mTvLearnTime.setVisibility(model.getIsComplete() == 1 ? View.GONE : (model.getIsView() == 1 ? View.VISIBLE : View.GONE));
        //如果当前是已学习的情况下
        if (model.getIsComplete() == 0 && model.getIsView() == 1) {
            // The note text is set only in the viewed-but-unfinished case. In other cases the line
            // above hides the view, so old text from a recycled row stays out of sight.
            viewHolder.mTvLearnTime.setText(TextUtils.isEmpty(model.getStudyIntro()) ? "" : model.getStudyIntro());
        }
        viewHolder.mImgLearnFinishLabel.setVisibility(model.getIsComplete() == 1 ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgUserHeader;//用户头像
        private TextView mTvUserName;//学生名字
        private TextView mTvLearnStatus;//是否学习完成
        private ImageView mImgLearnFinishLabel;//学习完成
        private TextView mTvLearnTime;//学习说明

        public ViewHolder(View view) {
            super(view);
            mImgUserHeader = (ImageView) view.findViewById(R.id.img_user_header);
            mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            mTvLearnStatus = (TextView) view.findViewById(R.id.tv_learn_status);
            mImgLearnFinishLabel = (ImageView) view.findViewById(R.id.img_learn_finish_label);
            mTvLearnTime = (TextView) view.findViewById(R.id.tv_learn_time);
        }
    }
}
