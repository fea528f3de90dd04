/*
 * Renders the replies under one parent comment as rows in a RecyclerView. Each row is a
 * CSSTextView holding the sender, an optional reply target and the emoji-decoded text. The adapter
 * keeps the parent comment id it was built with and passes it, together with the tapped
 * CommentModel, to an OnChildCommentItemListener for taps, long presses and operation clicks.
 * Binding hides the date, operation and divider views, so a row shows only the comment text. An
 * exception while binding is caught and logged, and the row keeps whatever it showed before.
 */
package patriarch.notice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.ZLog;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.txt.CSSTextView;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;

import java.util.ArrayList;

import patriarch.R;
import patriarch.notice.mvp.model.CommentModel;

/**
 * 描述：
 * 回复评论的Adapter
 */
public class NoticeDynamicChildCommentAdapter extends BaseAdapter<CommentModel, NoticeDynamicChildCommentAdapter.ViewHolder> {
    /**
     * May be null, and then binding attaches no click handlers, so rows do not react to taps.
     */
    private OnChildCommentItemListener childCommentItemListener;
    /**
     * Id of the parent comment these replies belong to; every callback receives it as
     * parentCommentId.
     */
    private String commentId;

    public NoticeDynamicChildCommentAdapter(Context mContext, ArrayList<CommentModel> mds, OnChildCommentItemListener childCommentItemListener, String commentId) {
        super(mContext, mds);
        this.childCommentItemListener = childCommentItemListener;
        this.commentId = commentId;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_comment_child_list_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, CommentModel commentModel) {
        try {
            String replyId = commentModel.getReplyId();
            String sendName = commentModel.getSenderName();
            // Content is stored with emojis encoded, so it is decoded before it goes into the
            // text.
            String comentContent = EmojiUtils.getDecodeEmojiStr(commentModel.getContent());
            holder.tvOperation.setVisibility(View.GONE);
            holder.tvDate.setVisibility(View.GONE);
            // The reply form needs both a reply id and a reply user name; if either is empty the
            // plain form is used, so sender A with content hi gives "A: hi".
            if (TextUtils.isEmpty(replyId) ||
                    TextUtils.isEmpty(commentModel.getReplyUserName())) {
                holder.mTvComment.setText(sendName + ": " + comentContent);
                holder.mTvComment.setTextArrColor(sendName + ":", Color.parseColor("#666666"));
                holder.mTvComment.setTextArrColor(comentContent + ":", Color.parseColor("#666666"));
            } else {
                String replyName = commentModel.getReplyUserName();
                // Uses a full-width colon, so A replying to B with hi gives "A 回复 B：hi", and the
                // sender, the reply name and the content are each coloured grey.
                holder.mTvComment.setText(sendName + " 回复 " + replyName + "：" + comentContent);
                holder.mTvComment.setTextArrColor(sendName, Color.parseColor("#666666"));
                holder.mTvComment.setTextArrColor(replyName, Color.parseColor("#666666"));
                holder.mTvComment.setTextArrColor(comentContent, Color.parseColor("#666666"));
            }
            holder.viewDivision.setVisibility(View.GONE);

            if (childCommentItemListener != null) {
                holder.mTvComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so the plain click handler below
                        // does not fire as well.
                        childCommentItemListener.commentItemClick(v, commentModel, commentId, 1);
                        return true;
                    }
                });

                holder.mTvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childCommentItemListener.commentItemClick(v, commentModel, commentId, 0);
                    }
                });

                holder.tvOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends both the adapter's parent comment id and the model's own parent
                        // id, so the receiver has both levels.
                        childCommentItemListener.commentItemClickOperation(v, commentModel, commentId, commentModel.getParentId());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.e("e:" + e.getMessage());
        }
    }

    @Override
    public int getItemViewType(int viewType) {
        return viewType;
    }

    public interface OnChildCommentItemListener {
        void commentItemClick(View view, CommentModel commentModel, String parentCommentId, int clickType); //clickType:0点击1长按

        void commentItemClickOperation(View view, CommentModel commentModel, String parentCommentId, String parentId);
    }

    /**
     * Caches the view lookups from recycler_view_comment_child_list_item so binding does not
     * search the tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private CSSTextView mTvComment;
        private TextView tvContent, tvOperation, tvDate;
        private View viewDivision;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTvComment = view.findViewById(R.id.tv_comment);
            tvContent = view.findViewById(R.id.tvContent);
            tvOperation = view.findViewById(R.id.tvOperation);
            viewDivision = view.findViewById(R.id.viewDivision);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }
}
