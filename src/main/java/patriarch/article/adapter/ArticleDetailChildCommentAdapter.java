/*
 * Binds the replies under an article comment, showing each reply as one line of text with the
 * author's name, and the replied-to name when there is one, drawn in grey. Tapping a row reports
 * type 0 and long-pressing reports type 1 to the listener, together with the parent comment id
 * given at construction. getItemCount caps the list, so at most the first three replies are
 * displayed.
 */
package patriarch.article.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.txt.CSSTextView;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;

import java.util.ArrayList;

import patriarch.R;
import patriarch.article.mvp.model.NewsCommentListModel;

public class ArticleDetailChildCommentAdapter extends BaseAdapter<NewsCommentListModel, ArticleDetailChildCommentAdapter.ViewHolder> {

    private final OnChildCommentItemListener childCommentItemListener;
    /**
     * Id of the parent comment these replies belong to; it is passed unchanged to every click and
     * long-click callback.
     */
    private final String commentId;

    public ArticleDetailChildCommentAdapter(Context context, ArrayList<NewsCommentListModel> mds,
                                            OnChildCommentItemListener childCommentItemListener, String commentId) {
        super(context, mds);
        this.childCommentItemListener = childCommentItemListener;
        this.commentId = commentId;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int childType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_comment_child_list_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final NewsCommentListModel model) {
        try {
            String replyId = model.getReplyId();
            String userName = model.getUserName();
            String content = EmojiUtils.getDecodeEmojiStr(model.getContent());
            // Example: userName "Ann", replyUserName "Bo" and content "hi" give "Ann 回复Bo: hi",
            // with both names in grey; without a reply id the text is "Ann: hi" and the grey span
            // is "Ann:".
            if (!TextUtils.isEmpty(replyId)) {
                String replyUserName = model.getReplyUserName();
                String totalContent = userName + " 回复" + replyUserName + ": " + content;
                holder.mTvComment.setText(totalContent);
                holder.mTvComment.setTextArrColor(userName, Color.parseColor("#666666"));
                holder.mTvComment.setTextArrColor(replyUserName, Color.parseColor("#666666"));
            } else {
                String totalContent = userName + ": " + content;
                holder.mTvComment.setText(totalContent);

                holder.mTvComment.setTextArrColor(userName + ":", Color.parseColor("#666666"));
            }
            // With a null listener no click or long-click handlers are set on the row.
            if (childCommentItemListener != null) {
                holder.mTvComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        childCommentItemListener.commentItemClick(v, model, commentId, 1);
                        // Returning true consumes the long press, so the plain click handler does
                        // not also fire.
                        return true;
                    }
                });
                holder.mTvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childCommentItemListener.commentItemClick(v, model, commentId, 0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Example: with 5 replies this returns 3, so only items 0 to 2 are bound; a null list
        // gives 0.
        if (mds != null) {
            return Math.min(mds.size(), 3);
        } else {
            return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        CSSTextView mTvComment; // 内容

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTvComment = (CSSTextView) view.findViewById(R.id.tv_comment);
        }
    }

    public interface OnChildCommentItemListener {
        void commentItemClick(View v, NewsCommentListModel newsCommentList, String commentId, int type);
    }
}
