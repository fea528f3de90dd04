/*
 * List adapter for the answers to one question. Each row is built in code the first time it is
 * needed, then reused through a ViewHolder stored in the row's tag. Binding fills in the name,
 * with a teacher suffix for user type 1, the date, the content and the head image. The head is
 * either the photo or a fixed anonymous image.
 */
package patriarch.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.myview.CircleImageView;
import patriarch.model.QuestionAnswerModel;

/**
 * 咨询的回答列表：头像（匿名时显示匿名头像）、回答人（老师回答带标记）、时间、内容
 */
public class AdvisoryAnswerAdapter extends ListBaseAdapter<QuestionAnswerModel> {

    private final Activity mActivity;
    private final String mQuestionId;
    private final boolean isMoreConsultant;

    public AdvisoryAnswerAdapter(ArrayList<QuestionAnswerModel> list, Activity activity, String questionId, boolean isMoreConsultant) {
        super(list, activity);
        mActivity = activity;
        mQuestionId = questionId;
        this.isMoreConsultant = isMoreConsultant;
    }

    /**
     * Holds the row's views, so a reused row can be refilled without searching its children.
     */
    static class ViewHolder {
        ImageView imgHead;
        TextView tvName;
        TextView tvDate;
        TextView tvContent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is a circular 36dp head, followed by a column of name, date and content with
        // 8dp of left padding.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(mActivity);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));
            holder.imgHead = new CircleImageView(mActivity);
            row.addView(holder.imgHead, new LinearLayout.LayoutParams(dp(36), dp(36)));
            LinearLayout texts = new LinearLayout(mActivity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(8), 0, 0, 0);
            holder.tvName = new TextView(mActivity);
            holder.tvName.setTextColor(Color.parseColor("#576B95"));
            holder.tvDate = new TextView(mActivity);
            holder.tvDate.setTextColor(Color.parseColor("#999999"));
            holder.tvContent = new TextView(mActivity);
            holder.tvContent.setTextColor(Color.parseColor("#333333"));
            texts.addView(holder.tvName);
            texts.addView(holder.tvDate);
            texts.addView(holder.tvContent);
            // Width 0 with weight 1 makes the text column take the row width left over after the
            // image.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionAnswerModel model = mList.get(position);
        // A null user name becomes empty, so the teacher suffix never reads "null（老师）".
        String name = model.getUserName() == null ? "" : model.getUserName();
        holder.tvName.setText(model.getUserType() == 1 ? name + "（老师）" : name);
        // Every T in the date becomes a space, so a value shaped like yyyy-MM-ddTHH:mm shows as
        // yyyy-MM-dd HH:mm.
        holder.tvDate.setText(model.getAddDate() == null ? "" : model.getAddDate().replace("T", " "));
        holder.tvContent.setText(model.getContent());
        // An anonymous answer shows the anonymous head to other users, but the writer (isMine 1)
        // still sees their own photo. Both branches set the image, so a reused row never keeps an
        // earlier head.
        if (model.getIsAnonymous() == 1 && model.getIsMine() != 1) {
            holder.imgHead.setImageResource(R.drawable.icon_anonymous_head);
        } else {
            ImageLoaderEngine.getInstance().displayImage(model.getHeadPhoto(), holder.imgHead);
        }
        return convertView;
    }
}
