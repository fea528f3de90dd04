/*
 * Binds the replies to a comment as single lines of text, with the author's name, and the
 * replied-to name when present, drawn in grey. Taps reach the listener as type 0 and long presses
 * as type 1, together with the parent comment id. Unlike ArticleDetailChildCommentAdapter, this
 * adapter does not override getItemCount. delItem can drop a reply by its comment id, editing the
 * backing list and notifying the RecyclerView of the removed row.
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
import patriarch.article.mvp.model.ArticleCommentReplyModel;

public class ChildCommentAdapter extends BaseAdapter<ArticleCommentReplyModel, ChildCommentAdapter.ViewHolder> {

    private final OnChildCommentItemListener childCommentItemListener;
    private final String commentId;

    public ChildCommentAdapter(Context context, ArrayList<ArticleCommentReplyModel> mds,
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
    protected void onBindDataViewHolder(ViewHolder holder, int position, final ArticleCommentReplyModel model) {
        try {
            // The reply format is chosen by whether the item names a user it replies to.
            String replyId = model.getReplyToName();
            String userName = model.getCreatorName();
            String content = EmojiUtils.getDecodeEmojiStr(model.getCommentContent());
            if (!TextUtils.isEmpty(replyId)) {
                // This reads the same getter as the test above, so the name here is always the
                // non-empty value just checked.
                String replyUserName = model.getReplyToName();
                // Example: creator "Ann", reply-to "Bo" and content "hi" give "Ann 回复 Bo: hi",
                // with a space on both sides of 回复.
                String totalContent = userName + " 回复 " + replyUserName + ": " + content;
                holder.mTvComment.setText(totalContent);
                holder.mTvComment.setTextArrColor(userName, Color.parseColor("#666666"));
                holder.mTvComment.setTextArrColor(replyUserName, Color.parseColor("#666666"));
            } else {
                String totalContent = userName + ": " + content;
                holder.mTvComment.setText(totalContent);

                holder.mTvComment.setTextArrColor(userName + ":", Color.parseColor("#666666"));
            }
            if (childCommentItemListener != null) {
                holder.mTvComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        childCommentItemListener.commentItemClick(v, model, commentId, 1);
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
        void commentItemClick(View v, ArticleCommentReplyModel newsCommentList, String commentId, int type);
    }

    /**
     * Removes the first reply whose comment id equals id; a null or empty id does nothing, and an
     * id with no match leaves the list untouched.
     */
    public void delItem(String id) {
        if (id == null || id.isEmpty()) return;
        for (int i = 0; i < mds.size(); i++) {
            if (id.equals(mds.get(i).getCommentId())) {
                mds.remove(i);
                // 这更新的是RecycleView列表
                notifyItemRemoved(i);
                // Marks the rows from i onward as changed so they rebind at their new positions;
                // for example, removing index 2 marks every row starting at 2, covering those that
                // moved up by one.
                notifyItemRangeChanged(i, getItemCount());
                // Stops after the first match, so a duplicated id removes only one row.
                break;
            }
        }
    }
}
