/*
 * Lists question summaries, each with a title, a line combining the collection and answer counts,
 * an avatar or anonymous head, and an expert-answer marker. addModels swaps in the data whole, and
 * delModel and the two count methods patch it by id. Each of those three changes only the first
 * item whose id matches and then refreshes the list. Collection counts are stored as strings and
 * parsed for the arithmetic, while answer counts are ints.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.QuestionListModel;

/**
 * 用户内容列表adapter
 */
public class ConsultantArticleAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<QuestionListModel> list;

    public ConsultantArticleAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
    }


    /**
     * Adopts the given list itself. A null list gives zero rows, but the id-based methods below
     * need a non-null list.
     */
    public void addModels(ArrayList<QuestionListModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item with an equal id. If no item matches, nothing is removed but the
     * view is still refreshed. Each stored id must be non-null because equals is called on it.
     */
    public void delModel(String id) {
        for (int i = 0; i < list.size(); i++) {
            String _id = list.get(i).getId();
            if (_id.equals(id)) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds num to the parsed collection count and floors the result at zero. For example "3" with
     * num -5 gives -2 and is stored as "0", and "3" with num 1 gives "4". The stored value must be
     * a decimal integer string, or parseInt throws NumberFormatException.
     */
    public void changeQuestionNumModel(String id,int num) {
        for (int i = 0; i < list.size(); i++) {
            String _id = list.get(i).getId();
            if (_id.equals(id)) {
                int collectionNum=Integer.parseInt(list.get(i).getCollectionNum());
                collectionNum=collectionNum+num;
                if(collectionNum<0){
                    collectionNum=0;
                }
                list.get(i).setCollectionNum(String.valueOf(collectionNum));
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does the same floor-at-zero update on the int answer count: 0 with num -1 stays 0, and 2
     * with num 1 becomes 3.
     */
    public void changeAnswerNumModel(String id,int num) {
        for (int i = 0; i < list.size(); i++) {
            String _id = list.get(i).getId();
            if (_id.equals(id)) {
                int answerNum=list.get(i).getAnswerNum();
                answerNum=answerNum+num;
                if(answerNum<0){
                    answerNum=0;
                }
                list.get(i).setAnswerNum(answerNum);
                break;
            }
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout attributes on the item's root view are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_fragment_item, null);
            //头像
            holder.imgHead = (ImageView) convertView.findViewById(R.id.consultant_img_head);
            holder.collectionAnswerNum = (TextView) convertView.findViewById(R.id.collection_and_answer);
            holder.tvTitle = (TextView) convertView.findViewById(com.melvelor.patriarch.R.id.tv_article_title);
            holder.imgExpertAnswer = (ImageView) convertView.findViewById(R.id.expert_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionListModel questionListModel=list.get(position);

        holder.tvTitle.setText(questionListModel.getQuestion());
        // Joins the collection count, a fixed label, the answer count and a second label. Counts
        // "5" and 2 give "5", the label, "2" and the label.
        holder.collectionAnswerNum.setText(questionListModel.getCollectionNum()+"\u4eba\u6536\u85cf\uff0c "+ questionListModel.getAnswerNum()+"\u4e2a\u56de\u7b54");
        // isAnonymous 1 shows a local anonymous head and skips the network load; any other value
        // loads the header photo through ImageLoaderEngine.
        if(questionListModel.getIsAnonymous()==1){//匿名
            holder.imgHead.setImageResource(R.drawable.icon_anonymous_head);
        }else{
            ImageLoaderEngine.getInstance().displayImage(questionListModel.getHeaderPhoto(),holder.imgHead);
        }
        // The marker is shown only when isHaveExpert is 1, and it is set both ways because rows
        // are recycled.
        if(questionListModel.getIsHaveExpert()==1){
            holder.imgExpertAnswer.setVisibility(View.VISIBLE);
        }else {
            holder.imgExpertAnswer.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imgHead;//头像
        TextView collectionAnswerNum;//收藏和回答数量
        ImageView imgExpertAnswer;//专家回答标记
        TextView tvTitle;//问题
    }

}
