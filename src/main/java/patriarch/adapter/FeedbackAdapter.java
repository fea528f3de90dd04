/*
 * Shows feedback entries, each row pairing the submitted question with either the reply or a fixed
 * notice when no reply exists yet. addModels replaces the whole list and refreshes the view.
 * getView binds one SuggestModel into a new or reused row through its ViewHolder.
 */
package patriarch.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.SuggestModel;

/**
 *  意见回复的列表适配器
 *
 */

public class FeedbackAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<SuggestModel> list;
    /**
     * The list starts empty rather than null, so getCount is zero until addModels runs.
     */
    public FeedbackAdapter(Context c){
        mContext = c;
        list = new ArrayList<>();
    }

    /**
     * Clears before adding, so each call replaces the rows rather than appending; data must be
     * non-null because addAll reads it.
     */
    public void addModels(ArrayList<SuggestModel> data){
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.feedback_item, parent, false);
            viewHolder.tvQuestion = (TextView)view.findViewById(R.id.tv_feedback_question);
            viewHolder.tvAnswer = (TextView)view.findViewById(R.id.tv_feedback_answer);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        SuggestModel model = list.get(position);
        viewHolder.tvQuestion.setText(model.getContent());

        // Null and empty replies both count as unanswered.
        if(model.getReplyContent() == null || model.getReplyContent().isEmpty()){
            viewHolder.tvAnswer.setText("您的反馈已提交，我们会尽快为你解决。");
        }else {
            // The reply gets a green label prefix and goes through Html.fromHtml, so any HTML
            // markup inside the reply text is rendered as well.
            String s = "<font color='#8bc33c'>在成长: </font>" + model.getReplyContent();
            viewHolder.tvAnswer.setText(Html.fromHtml(s));
            viewHolder.tvAnswer.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder{
        TextView tvQuestion;
        TextView tvAnswer;
    }
}
