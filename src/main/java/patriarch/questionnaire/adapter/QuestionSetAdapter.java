/*
 * Builds each questionnaire list row from a SurveyListModel: the title, an ended or in-progress
 * tag, the start and end times, and an action button. The button's label, background and type code
 * come from the combination of status and isComplated. Tapping a row opens QuestionDetailActivity
 * with the survey id and that type code.
 */
package patriarch.questionnaire.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;

import patriarch.R;
import patriarch.questionnaire.mvp.model.SurveyListModel;
import patriarch.questionnaire.ui.QuestionDetailActivity;

/**
 * QuestionSetAdapter 问卷 列表 Adapter
 */

public class QuestionSetAdapter extends BaseAdapter<SurveyListModel, QuestionSetAdapter.ViewHolder> {


    public QuestionSetAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_question_set_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final SurveyListModel model) {
        // A null or empty title is shown as an empty string.
        holder.mTvQuestionTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());

        // Only status 1 counts as ended for the tag; any other value, including unexpected ones,
        // shows the in-progress icon and text.
        int status = model.getStatus();
        holder.mImgQStatus.setImageResource(status == 1 ? R.drawable.icon_q_off_tag : R.drawable.icon_q_start_tag);
        holder.tvQuestionStatus.setText(status == 1 ? "已结束" : "进行中");
        holder.tvQuestionStatus.setTextColor(Color.parseColor(status == 1 ? "#FF999999" : "#FF9ED03D"));

        String start = model.getStartTime();
        String end = model.getEndTime();
        // Times are shown as the model returns them; string concatenation would render a null
        // value as the text null.
        holder.mTvQuestionStart.setText("开始时间：" + start);
        holder.mTvQuestionEnd.setText("截止时间：" + end);

        int isComplated = model.getIsComplated();// 是否填写问卷 0：未 1：已
        int btnType = -1;// 0：立即填写 1：查看/修改 2：过期未填写 3：查看 -1:数据 错误
        String txtValue = "";
        // Recycled rows may still carry the theme background from an earlier in-progress row, so
        // the default captured in the ViewHolder is restored first.
        holder.mTvWriteIn.setBackground(holder.mWriteInDefaultBg);
        // Only status and isComplated values of 0 or 1 are matched. Any other pair, such as status
        // 2, leaves btnType at -1 and a blank label.
        if (status == 0 && isComplated == 0) {// 进行中，未填，立即填写
            btnType = 0;
            // Only the two in-progress states use the theme button background.
            holder.mTvWriteIn.setBackgroundResource(R.drawable.bg_radio_theme_6);
            txtValue = "立即填写";
        } else if (status == 0 && isComplated == 1) {// 进行中，已填写，去修改
            btnType = 1;
            holder.mTvWriteIn.setBackgroundResource(R.drawable.bg_radio_theme_6);
            txtValue = "查看/修改";
        } else if (status == 1 && isComplated == 0) {// 已结束，未填写，过期未填写
            btnType = 2;
            txtValue = "过期未填写";
        } else if (status == 1 && isComplated == 1) {// 已结束，已填写，查看
            btnType = 3;
            txtValue = "查看";
        }

        holder.mTvWriteIn.setText(txtValue);

        // btnType is reassigned above, so the anonymous listener needs this final copy.
        final int finalType = btnType;
        holder.mCWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FROM_TYPE carries 0 to 3 for the four matched states, or -1 when no branch
                // matched.
                mContext.startActivity(new Intent(mContext, QuestionDetailActivity.class)
                                .putExtra("SURVEY_ID", model.getId())
                                .putExtra("FROM_TYPE", finalType)
                );
            }
        });
    }

    /**
     * Holds the row views plus the button's original background, which is needed to undo per-bind
     * changes.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvQuestionTitle;
        private final Barrier mBarrier;
        private final ImageView mImgQStatus;
        private final TextView tvQuestionStatus;
        private final TextView mTvQuestionStart;
        private final TextView mTvQuestionEnd;
        private final TextView mTvWriteIn;
        /**
         * Read from the freshly inflated layout in the constructor, before any bind has changed
         * it.
         */
        private final Drawable mWriteInDefaultBg;
        private final ConstraintLayout mCQuestionItem;
        private final ConstraintLayout mCWidget;


        public ViewHolder(View itemView) {
            super(itemView);
            mTvQuestionTitle = (TextView) itemView.findViewById(R.id.tv_question_title);
            mBarrier = (Barrier) itemView.findViewById(R.id.barrier);
            mImgQStatus = (ImageView) itemView.findViewById(R.id.img_q_status);
            mTvQuestionStart = (TextView) itemView.findViewById(R.id.tv_question_start);
            mTvQuestionEnd = (TextView) itemView.findViewById(R.id.tv_question_end);
            mTvWriteIn = (TextView) itemView.findViewById(R.id.tv_write_in);
            mWriteInDefaultBg = mTvWriteIn.getBackground();
            mCQuestionItem = (ConstraintLayout) itemView.findViewById(R.id.c_question_item);
            mCWidget = (ConstraintLayout) itemView.findViewById(R.id.c_widget);
            tvQuestionStatus = (TextView) itemView.findViewById(R.id.tv_q_status);
        }
    }

}
