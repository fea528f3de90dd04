/*
 * Builds a single list row that holds three sections: the user's questions, answers and
 * collections, each drawn from its own list. The setters swap in new lists and call
 * notifyDataSetChanged, which makes the list call getView again to rebuild that one row. getView
 * reuses the cached holder views and clears the three containers. It then fills each section with
 * up to five item rows, shows a "more" button when a list has over four entries, and shows an
 * empty-state text when a list has none. Tapping an item opens DetailActivity with the question
 * id. Tapping a "more" button opens MoreConsultantActivity with a flag that names the section.
 */
package patriarch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.QuestionListModel;
import patriarch.more.consultant.DetailActivity;
import patriarch.more.consultant.MoreConsultantActivity;

/**
 * 咨询列表ListView适配
 */

public class ConsultantOfMyAdapter extends BaseAdapter {
    /**
     * Used both to inflate every row and section item and to start each activity these rows open.
     */
    Context mContext;
    /**
     * The three section lists are read only in getView, where their sizes decide the button, the
     * empty text and the number of item rows.
     */
    ArrayList<QuestionListModel> mQuestionModels;
    ArrayList<QuestionListModel> mAnswerModels;
    ArrayList<QuestionListModel> mCollectionModels;

    /**
     * All three lists start empty, so a getView call before any setter shows three empty texts and
     * never reads a null list.
     */
    public ConsultantOfMyAdapter(Context context) {
        mContext = context;
        mQuestionModels = new ArrayList<>();
        mAnswerModels = new ArrayList<>();
        mCollectionModels = new ArrayList<>();
    }

    /**
     * 设置提问、回答、收藏三组数据
     */
    public void addModel(ArrayList<QuestionListModel> questionModels, ArrayList<QuestionListModel> answerModels, ArrayList<QuestionListModel> collectionModels){
        // A null argument keeps that section's current list. A non-null one replaces the stored
        // reference rather than copying it, so later changes the caller makes to that list show up
        // on the next redraw.
        if(questionModels != null){
            mQuestionModels = questionModels;
        }
        if(answerModels != null){
            mAnswerModels = answerModels;
        }
        if(collectionModels != null){
            mCollectionModels = collectionModels;
        }
        // Asks the list to call getView again, so the single row is rebuilt from the current
        // lists.
        notifyDataSetChanged();
    }

    /**
     * Same replace-if-non-null rule as addModel, limited to the questions section; it refreshes
     * even when the argument is null.
     */
    public void addQuestion(ArrayList<QuestionListModel> questionModels){
        if(questionModels != null){
            mQuestionModels = questionModels;
        }
        notifyDataSetChanged();
    }

    /**
     * Answers-section counterpart of addQuestion.
     */
    public void addMyAnswer(ArrayList<QuestionListModel> answerModels){
        if(answerModels != null){
            mAnswerModels = answerModels;
        }
        notifyDataSetChanged();
    }
    /**
     * Collections-section counterpart of addQuestion.
     */
    public void addMyCollection(ArrayList<QuestionListModel> collectionModels){
        if(collectionModels != null){
            mCollectionModels = collectionModels;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is exactly one row, because all three sections are drawn inside it, so getView
        // never uses position to pick data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns a fixed value; the displayed data comes only from the three lists.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's three section containers, their "more" buttons and their empty texts, so a
     * recycled row skips the findViewById lookups.
     */
    class ViewHolder {

        LinearLayout llMyConsultation;
        LinearLayout llMyAnswer;
        LinearLayout llMyAttention;
        Button btnConsultationMore;
        Button btnAnswerMore;
        Button btnAttentionMore;
        TextView myQuestionEmpty;
        TextView myAnswerEmpty;
        TextView myCollectionEmpty;
    }

    /**
     * 填充显示数据
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent and tagged with its holder, so a later call
            // with this convertView takes the else branch.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_consultant_my_item, null);

            holder.llMyConsultation=convertView.findViewById(R.id.ll_my_consultation);
            holder.llMyAnswer=convertView.findViewById(R.id.ll_my_answer);
            holder.llMyAttention=convertView.findViewById(R.id.ll_my_attention);
            holder.btnConsultationMore = (Button) convertView.findViewById(R.id.btn_consultation_more);
            holder.btnAnswerMore = (Button) convertView.findViewById(R.id.btn_answer_more);
            holder.btnAttentionMore = (Button) convertView.findViewById(R.id.btn_attention_more);

            holder.myQuestionEmpty=(TextView)convertView.findViewById(R.id.my_consultation_empty);
            holder.myAnswerEmpty=(TextView)convertView.findViewById(R.id.my_answer_empty);
            holder.myCollectionEmpty=(TextView)convertView.findViewById(R.id.my_attention_empty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //点击更多提问
        if (mQuestionModels.size() > 4) {
            // The listener is attached only when the list has more than four entries, the same
            // limit that makes the button visible further down.
            holder.btnConsultationMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent consultationIntent = new Intent(mContext, MoreConsultantActivity.class);
                    // The flag extra tells MoreConsultantActivity which section to list; this one
                    // carries the questions constant.
                    consultationIntent.putExtra("flag_consultant", MoreConsultantActivity.FLAG_CONSULTANT_NUM);
                    mContext.startActivity(consultationIntent);
                }
            });
        }
        //点击更多回答
        if (mAnswerModels.size() > 4) {
            holder.btnAnswerMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent answerIntent = new Intent(mContext, MoreConsultantActivity.class);
                    // Same launch as the questions button, but with the answers flag.
                    answerIntent.putExtra("flag_consultant", MoreConsultantActivity.FLAG_ANSWER);
                    mContext.startActivity(answerIntent);
                }
            });
        }
        //点击更多收藏
        if (mCollectionModels.size() > 4) {
            holder.btnAttentionMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent collectIntent = new Intent(mContext, MoreConsultantActivity.class);
                    // Same launch again, with the collections flag.
                    collectIntent.putExtra("flag_consultant", MoreConsultantActivity.FLAG_COLLECTION);
                    mContext.startActivity(collectIntent);
                }
            });
        }

        // The same row is refilled on every getView call, so the containers are cleared before the
        // sections are rebuilt; without this step, item rows from earlier calls would pile up.
        holder.llMyConsultation.removeAllViews();
        holder.llMyAnswer.removeAllViews();
        holder.llMyAttention.removeAllViews();
        //数据大于或小于四个时对查看更多的显示与否的处理
        if(mQuestionModels.size()>4){
            holder.btnConsultationMore.setVisibility(View.VISIBLE);
        }else {
            // With one to four entries, the empty text is hidden and the button is gone. With zero
            // entries, the empty text is put back into the container that was just cleared.
            if (mQuestionModels.size() == 0) {
                holder.myQuestionEmpty.setVisibility(View.VISIBLE);
                holder.llMyConsultation.addView(holder.myQuestionEmpty);
            } else {
                holder.myQuestionEmpty.setVisibility(View.GONE);
            }
            holder.btnConsultationMore.setVisibility(View.GONE);
        }
        if(mAnswerModels.size()>4){
            // The answers section follows the same more-than-four, one-to-four and zero rule as
            // the questions section.
            holder.btnAnswerMore.setVisibility(View.VISIBLE);
        }else {
            if(mAnswerModels.size()==0){
                holder.myAnswerEmpty.setVisibility(View.VISIBLE);
                holder.llMyAnswer.addView(holder.myAnswerEmpty);
            }else {
                holder.myAnswerEmpty.setVisibility(View.GONE);
            }

            holder.btnAnswerMore.setVisibility(View.GONE);
        }
        if(mCollectionModels.size()>4){
            // The collections section follows the same three-case rule.
            holder.btnAttentionMore.setVisibility(View.VISIBLE);
        }else {
            if(mCollectionModels.size()==0){
                holder.myCollectionEmpty.setVisibility(View.VISIBLE);
                holder.llMyAttention.addView(holder.myCollectionEmpty);
            }else {
                holder.myCollectionEmpty.setVisibility(View.GONE);
            }
            holder.btnAttentionMore.setVisibility(View.GONE);
        }



        //循环创建条目，若条目过多则创建5个条目
        int questionNum=mQuestionModels.size()>4?5:mQuestionModels.size();
        // Each section shows at most five rows: 9 entries give 5 rows plus the "more" button, 3
        // give 3 rows with no button, and 0 give no rows, only the empty text.
        int collectionNum=mCollectionModels.size()>4?5:mCollectionModels.size();
        int answerNum=mAnswerModels.size()>4?5:mAnswerModels.size();
        for (int i = 0; i < questionNum; i++) {
            // A fresh item view is inflated for every entry on every call; item rows inside the
            // sections are never recycled.
            View myView = LayoutInflater.from(mContext).inflate(R.layout.my_fragment_item, null);
            ImageView img_head = (ImageView) myView.findViewById(R.id.my_img_head);
            TextView collectionNumAndAnswerNum = (TextView) myView.findViewById(R.id.my_collection_and_answer);
            TextView question = (TextView) myView.findViewById(R.id.tv_my_title);
            ImageView ImgConsultationItem = (ImageView) myView.findViewById(R.id.my_expert_answer);
            // Declared final so the click listener below can capture this entry.
            final QuestionListModel model = mQuestionModels.get(i);
            question.setText(model.getQuestion());
            // For 12 collections and 3 answers, the line reads "12人收藏，  3个回答".
            collectionNumAndAnswerNum.setText(model.getCollectionNum() + "人收藏，  " + model.getAnswerNum() + "个回答");
            ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), img_head);

            // The expert badge is shown only when the flag is exactly 1; any other value hides it.
            if (model.getIsHaveExpert() == 1) {
                ImgConsultationItem.setVisibility(View.VISIBLE);
            } else {
                ImgConsultationItem.setVisibility(View.GONE);
            }

            if (model.getIsAnonymous() == 1) {
                ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), img_head);
            } else {
                ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), img_head);
            }

            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,DetailActivity.class);
                    // Passes the entry's id under "question_id" so DetailActivity knows which
                    // question to open.
                    intent.putExtra("question_id",model.getId());
                    mContext.startActivity(intent);
                }
            });

            // Rows are appended in list order, so the first five entries of the list are the ones
            // shown.
            holder.llMyConsultation.addView(myView);
        }



        //循环创建条目，若条目过多则创建5个条目
        for (int i = 0; i < answerNum; i++) {
            View myView = LayoutInflater.from(mContext).inflate(R.layout.my_fragment_item, null);
            ImageView img_head = (ImageView) myView.findViewById(R.id.my_img_head);
            TextView collectionNumAndAnswerNum = (TextView) myView.findViewById(R.id.my_collection_and_answer);
            TextView question = (TextView) myView.findViewById(R.id.tv_my_title);
            ImageView ImgConsultationItem = (ImageView) myView.findViewById(R.id.my_expert_answer);
            // Same item layout and bindings as the questions loop, but fed from the answers list.
            final QuestionListModel model = mAnswerModels.get(i);
            question.setText(model.getQuestion());
            collectionNumAndAnswerNum.setText(model.getCollectionNum() + "人收藏，  " + model.getAnswerNum() + "个回答");
            ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), img_head);

            if (model.getIsHaveExpert() == 1) {
                ImgConsultationItem.setVisibility(View.VISIBLE);
            } else {
                ImgConsultationItem.setVisibility(View.GONE);
            }

            // An entry flagged anonymous (value 1) gets the anonymous head drawable in place of
            // the poster's photo.
            if (model.getIsAnonymous() == 1) {
                ImageLoaderEngine.getInstance().displayDrawable(R.drawable.icon_anonymous_head, img_head);
            } else {
                ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), img_head);
            }
            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,DetailActivity.class);
                    intent.putExtra("question_id",model.getId());
                    mContext.startActivity(intent);
                }
            });
            holder.llMyAnswer.addView(myView);
        }


        //循环创建条目，若条目过多则创建5个条目
        for (int i = 0; i < collectionNum; i++) {
            View myView = LayoutInflater.from(mContext).inflate(R.layout.my_fragment_item, null);
            ImageView img_head = (ImageView) myView.findViewById(R.id.my_img_head);
            TextView collectionNumAndAnswerNum = (TextView) myView.findViewById(R.id.my_collection_and_answer);
            TextView question = (TextView) myView.findViewById(R.id.tv_my_title);
            ImageView ImgConsultationItem = (ImageView) myView.findViewById(R.id.my_expert_answer);
            // Collections loop, with the same bindings and the same anonymous handling as the
            // answers loop.
            final QuestionListModel model = mCollectionModels.get(i);
            question.setText(model.getQuestion());
            collectionNumAndAnswerNum.setText(model.getCollectionNum() + "人收藏，  " + model.getAnswerNum() + "个回答");
            ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), img_head);

            if (model.getIsHaveExpert() == 1) {
                ImgConsultationItem.setVisibility(View.VISIBLE);
            } else {
                ImgConsultationItem.setVisibility(View.GONE);
            }

            if (model.getIsAnonymous() == 1) {
                ImageLoaderEngine.getInstance().displayDrawable(R.drawable.icon_anonymous_head, img_head);
            } else {
                ImageLoaderEngine.getInstance().displayImage(model.getHeaderPhoto(), img_head);
            }

            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,DetailActivity.class);
                    intent.putExtra("question_id",model.getId());
                    mContext.startActivity(intent);
                }
            });
            holder.llMyAttention.addView(myView);
        }

        // Returns either the newly inflated row or the recycled one, now refilled with all three
        // sections.
        return convertView;
    }
}
