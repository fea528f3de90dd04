/*
 * Binds activity entries to rows of a quick adapter. Each row shows the activity name and a
 * summary of up to three lines built from grade, theme, semester, subject and coach teachers. It
 * also shows an optional domain tag tinted with the entry's color and a cover image loaded by
 * Glide. Tapping a row opens the activity record details for the child currently selected in the
 * global variables.
 */
package patriarch.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.activity.ActRecordDetailsActivity;

public class ActiveParListChildAdapter extends BaseQuickAdapter<ActiveParticipateEntity.DataBean.ActivityListBean, BaseViewHolder> {

    private String currentDate = "";

    public ActiveParListChildAdapter(String date) {
        super(R.layout.item_active_participate_child);
        this.currentDate = date;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveParticipateEntity.DataBean.ActivityListBean item) {
        final Context context = helper.itemView.getContext();
        final int position = helper.getAdapterPosition();

        helper.setText(R.id.tvActType, item.getActivityName());

        ImageView imgActCover = helper.getView(R.id.imgActCover);
        ImageView imgFocus = helper.getView(R.id.imgFocus);
        TextView tvDomain = helper.getView(R.id.tvDomain);

        // First summary line: "grade-theme" when both are present, otherwise whichever one exists.
        // When neither exists it is a bare newline, so the later lines keep their position. For
        // example, grade G1 and theme T give "G1-T\n".
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(item.getThemeName())) {
            if (TextUtils.isEmpty(item.getGradeName())) {
                sb.append("\n");
            } else {
                sb.append(item.getGradeName() + "\n");
            }
        } else {
            if (TextUtils.isEmpty(item.getGradeName())) {
                sb.append(item.getThemeName() + "\n");
            } else {
                sb.append(item.getGradeName() + "-" + item.getThemeName() + "\n");
            }
        }
        // The second line appears only when a semester name exists, and a missing subject then
        // shows as 无科目. For example, semester S with no subject gives "S-无科目\n"; with no semester
        // the line is omitted entirely.
        sb.append(TextUtils.isEmpty(item.getSemesterTypeName()) ? "" : item.getSemesterTypeName() + "-" + (TextUtils.isEmpty(item.getSubjectName()) ? "无科目" : item.getSubjectName()) + "\n");
        // Coach teacher names are joined with 、 and no trailing separator, then prefixed with
        // 执教老师:. For example, [A, B, C] becomes "执教老师:A、B、C". A null or empty list adds nothing.
        if (item.getCoachTeacherNameList() != null && !item.getCoachTeacherNameList().isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < item.getCoachTeacherNameList().size(); i++) {
                if (item.getCoachTeacherNameList().size() - 1 == i) {
                    buffer.append(item.getCoachTeacherNameList().get(i));
                } else {
                    buffer.append(item.getCoachTeacherNameList().get(i) + "、");
                }
            }
            sb.append("执教老师:" + buffer);
        }
        helper.setText(R.id.tvActContent, sb.toString());


        if (!TextUtils.isEmpty(item.getFieldName())) {
            tvDomain.setVisibility(View.VISIBLE);
            tvDomain.setText(item.getFieldName());
            // The tag background must be a GradientDrawable so its fill can be recolored in place.
            // The field color must be a string that Color.parseColor accepts, such as #RRGGBB.
            GradientDrawable gradientDrawable = (GradientDrawable) tvDomain.getBackground();
            gradientDrawable.setColor(Color.parseColor(item.getFieldColor()));
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so rows with and without a domain
            // keep the same layout.
            tvDomain.setVisibility(View.INVISIBLE);
        }


        // The default cover shows while the image loads and stays if the load fails.
        Glide.with(context).load(item.getCoverImg())
                .error(R.drawable.icon_v_course_cover_default)
                .placeholder(R.drawable.icon_v_course_cover_default)
                .into(imgActCover);


        // The child id is read from the global variable when the click happens, not when the row
        // is bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActRecordDetailsActivity.startAct(mContext, GlobalVariable.getGlobalVariable().getCurrentChildId(), item.getActivityId());
            }
        });
    }

    /**
     * Returning the position gives each row its own view type. As a result, the recycler never
     * hands a holder bound at one position to a different position.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }
}
