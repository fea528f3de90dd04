/*
 * Shows the replies under one parent comment as single lines of styled text. Each line names the
 * sender and, for a reply aimed at another user, that user too, with the names highlighted in one
 * fixed color. Taps and long presses on each line go to one shared listener, together with the
 * parent comment id given at construction, so the host can tell which thread the reply belongs to.
 */
package patriarch.v_course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.txt.CSSTextView;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;

import java.util.ArrayList;

import patriarch.R;
import patriarch.v_course.mvp.model.CommentModel;

/**
 * <p>
 * Describe: 评论子评论适配器
 * </p>
 */
public class OnLineClassChildCommentAdapter extends BaseAdapter<CommentModel, OnLineClassChildCommentAdapter.ViewHolder> {

    private OnChildCommentItemListener childCommentItemListener;
    /**
     * Id of the parent comment whose replies this adapter shows; it is handed unchanged to every
     * click callback.
     */
    private String commentId;//楼主id


    public OnLineClassChildCommentAdapter(Context context, ArrayList<CommentModel> itemList, OnChildCommentItemListener childCommentItemListener, String commentId) {
        super(context, itemList);
        this.childCommentItemListener = childCommentItemListener;
        this.commentId = commentId;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int i) {
        // The child layout also holds content and date views, which the holder hides because the
        // whole reply fits in the one styled text line.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_comment_child_list_item, parent, false));
    }


    @Override
    protected void onBindDataViewHolder(ViewHolder viewHolder, int i, CommentModel model) {
        // Any exception while formatting a row is printed, and the row keeps whatever was bound
        // before the failure, so the list does not crash.
        try {
            String replayId = model.getReplyId();
            String userName = model.getSenderName();
            String content = EmojiUtils.getDecodeEmojiStr(model.getContent());
            // A non-empty reply id means the reply targets another user, so the text becomes
            // "sender 回复 target:content". For example, sender A, target B and content hi give "A
            // 回复 B:hi", with A and B both colored.
            if (!TextUtils.isEmpty(replayId)) {//说明是回复、
                String replayToUserName = model.getReplyUserName();
                viewHolder.mTvComment.setText(userName + " 回复 " + replayToUserName + ":" + content);
                viewHolder.mTvComment.setTextArrColor(userName, Color.parseColor("#8BC126"));
                viewHolder.mTvComment.setTextArrColor(replayToUserName, Color.parseColor("#8BC126"));
            } else {
                viewHolder.mTvComment.setText(userName + ": " + content);
                // Here the colon is part of the highlighted span, while the reply branch colors
                // the bare names.
                viewHolder.mTvComment.setTextArrColor(userName + ":", Color.parseColor("#8BC126"));
            }
            //操作回复
            if (childCommentItemListener != null) {
                viewHolder.mTvComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Type 1 marks a long press and type 0 a tap. Returning true consumes the
                        // long press, so Android does not also fire the tap listener.
                        childCommentItemListener.commentItemClick(v, model, commentId, 1);
                        return true;
                    }
                });
                viewHolder.mTvComment.setOnClickListener(new View.OnClickListener() {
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
        CSSTextView mTvComment;
        TextView tvContent;
        TextView tvDate;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mTvComment = (CSSTextView) view.findViewById(R.id.tv_comment);
            tvContent = view.findViewById(R.id.tvContent);
            tvDate = view.findViewById(R.id.tvDate);
            tvContent.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        }
    }

    /**
     * Description :子评论点击回调
     */
    public interface OnChildCommentItemListener {
        /**
         * types is 0 for a tap and 1 for a long press, as set during binding.
         */
        void commentItemClick(View view, CommentModel model, String commentId, int types);
    }

}
