/*
 * Shows a list of top-level comments, each with avatar, name, time, text, a like count with its
 * icon, an optional nested list of child comments and a reply-count hint. Full rows are bound in
 * onBindDataViewHolder. lintItemGood and delItemComment change the held comments in place and then
 * notify the affected row with a string payload, so onBindViewHolder redraws only the like area or
 * the child list. Taps on the text, the reply hint and the like area go to listeners, but a bind
 * attaches handlers only for listeners already set at that moment.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.notice.mvp.model.CommentModel;

/**
 * 评论列表
 */
public class FamilyTaskDynamicCommentAdapter extends BaseAdapter<CommentModel, FamilyTaskDynamicCommentAdapter.ViewHolder> {

    /**
     * Gets taps on the reply-count hint, with the comment id, and on the like area, with the whole
     * comment; its handlers are attached only when it is non-null at bind time.
     */
    private OnCommentSeeMoreListener commentSeeMoreListener;
    /**
     * Handed unchanged to every nested FamilyDynamicChildCommentAdapter, so child rows of all
     * comments report to the same handler.
     */
    private FamilyDynamicChildCommentAdapter.OnChildCommentItemListener onChildCommentItemListener;
    /**
     * Gets type 0 for a tap and 1 for a long press on the comment text.
     */
    private OnCommentItemListener onCommentItemListener;

    /**
     * Payload keys for notifyItemChanged; the partial bind compares them with equals, so any other
     * string payload changes nothing.
     */
    private static final String ITEM_GOOD_TYPE = "ITEM_GOOD_TYPE";
    private static final String ITEM_COMMENT_CHANGE = "ITEM_COMMENT_CHANGE";

    // 为 true 时隐藏回复数提示
    private boolean isHintMoreHint;

    public FamilyTaskDynamicCommentAdapter(Context context) {
        super(context);
    }

    /**
     * Read only during a full bind, so rows already on screen keep their old hint state until they
     * are bound again.
     */
    public void setHintMoreHint(boolean isHintMoreHint) {
        this.isHintMoreHint = isHintMoreHint;
    }

    public void setCommentSeeMoreListener(OnCommentSeeMoreListener commentSeeMoreListener) {
        this.commentSeeMoreListener = commentSeeMoreListener;
    }

    public void setOnChildCommentItemListener(FamilyDynamicChildCommentAdapter.OnChildCommentItemListener onChildCommentItemListener) {
        this.onChildCommentItemListener = onChildCommentItemListener;
    }

    public void setOnCommentItemListener(OnCommentItemListener onCommentItemListener) {
        this.onCommentItemListener = onCommentItemListener;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // viewType here equals the position (see getItemViewType), but every row inflates the same
        // layout.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {

        // 此适配器为增量更新的方式
        if (payloads.size() > 0) {
            final CommentModel commentModel = mds.get(position);
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    String key = (String) payload;
                    if (ITEM_GOOD_TYPE.equals(key)) { // 评论的点赞
                        holder.tvOperation.setText(String.valueOf(commentModel.getGoodNum()));
                        Drawable drawableRight;
                        // Only isGood == 1 counts as liked; any other value shows the unliked
                        // icon.
                        if (commentModel.getIsGood() == 1) {
                            drawableRight = ContextCompat.getDrawable(mContext, R.drawable.icon_notice_good_check_yellow_selete_four);
                        } else {
                            drawableRight = ContextCompat.getDrawable(mContext, R.drawable.icon_notice_good_check_yellow_four);
                        }
                        // setCompoundDrawables draws a drawable at its existing bounds, so they
                        // are set to its minimum size first; without this the icon would not
                        // appear.
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        holder.tvOperation.setCompoundDrawables(null, null, drawableRight, null);
                    } else if(ITEM_COMMENT_CHANGE.equals(key)){ // 子评论的增删
                        ArrayList<CommentModel> childComment = commentModel.getChildComment();
                        if (childComment != null && childComment.size() > 0) {
                            holder.mRecyclerViewChildComment.setVisibility(View.VISIBLE);
                            // A new layout manager and child adapter are built each time instead
                            // of updating the old ones, so the nested list shows the model's
                            // current child list; the parent comment id goes to the child adapter
                            // with it.
                            holder.mRecyclerViewChildComment.setLayoutManager(new LinearLayoutManager(mContext));
                            holder.mRecyclerViewChildComment.setAdapter(new FamilyDynamicChildCommentAdapter(mContext, childComment, onChildCommentItemListener, commentModel.getCommentId()));
                        } else {
                            holder.mRecyclerViewChildComment.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else { // 全部更新
            // No payloads means a full rebind, which is left to the base adapter.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Full bind of one row; null or empty name, time and text become "" before being shown.
     */
    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final CommentModel commentModel) {
        // 评论头像设置
        ImageLoaderEngine.getInstance().displayImage(commentModel.getSenderPhoto(), holder.mImgAuthorHead);

        // 评论人设置
        holder.mTvAuthorName.setText(TextUtils.isEmpty(commentModel.getSenderName()) ? "" : commentModel.getSenderName());

        // 时间设置
        holder.tvShowTime.setText(TextUtils.isEmpty(commentModel.getShowTime()) ? "" : commentModel.getShowTime());

        // 子评论列表设置
        ArrayList<CommentModel> childComment = commentModel.getChildComment();
        // Same child-list logic as the ITEM_COMMENT_CHANGE branch above; the two must stay in step
        // or a partial update would look different from a full bind.
        if (childComment != null && childComment.size() > 0) {
            holder.mRecyclerViewChildComment.setVisibility(View.VISIBLE);
            holder.mRecyclerViewChildComment.setLayoutManager(new LinearLayoutManager(mContext));
            holder.mRecyclerViewChildComment.setAdapter(new FamilyDynamicChildCommentAdapter(mContext, childComment, onChildCommentItemListener, commentModel.getCommentId()));
        } else {
            holder.mRecyclerViewChildComment.setVisibility(View.GONE);
        }

        // 点赞数
        holder.tvOperation.setText(String.valueOf(commentModel.getGoodNum()));
        // Same like-icon logic as the ITEM_GOOD_TYPE branch, kept in step for the same reason.
        Drawable drawableRight;
        if (commentModel.getIsGood() == 1) {
            drawableRight = ContextCompat.getDrawable(mContext, R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            drawableRight = ContextCompat.getDrawable(mContext, R.drawable.icon_notice_good_check_yellow_four);
        }
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        holder.tvOperation.setCompoundDrawables(null, null, drawableRight, null);

        // 更多子评论数的显示
        if (isHintMoreHint) {
            holder.mTvChildCommentNum.setVisibility(View.GONE);
        } else {
            int replyNum = commentModel.getReplyNum();
            // The hint shows only for more than three replies: replyNum 5 gives "共有5条回复", while 3
            // or fewer hides it.
            if (replyNum > 3) {
                holder.mTvChildCommentNum.setVisibility(View.VISIBLE);
                holder.mTvChildCommentNum.setText("共有" + replyNum + "条回复");
            } else {
                holder.mTvChildCommentNum.setVisibility(View.GONE);
                // The text is also cleared when the hint is hidden.
                holder.mTvChildCommentNum.setText("");
            }
        }

        // 评论介绍
        holder.tvCommentIntro.setText(TextUtils.isEmpty(commentModel.getContent()) ? "" : commentModel.getContent());

        // 评论内容的点击、长按
        if (onCommentItemListener != null) {
            // Long press reports type 1 and returns true, which consumes the event, so the tap
            // handler below does not fire as well.
            holder.tvCommentIntro.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onCommentItemListener.commentItemClick(v, commentModel, 1);
                    return true;
                }
            });
            holder.tvCommentIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentItemListener.commentItemClick(v, commentModel, 0);
                }
            });
        }

        // The reply hint and the like area report only through this listener; when it is null, no
        // handlers are set on them in this bind.
        if (commentSeeMoreListener != null) {
            // 更多评论的点击
            holder.mTvChildCommentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentSeeMoreListener.commentSeeMore(commentModel.getCommentId());
                }
            });

            // 点赞点击
            holder.tvOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This tap only reports; the count and icon change only when lintItemGood is
                    // called for this comment.
                    commentSeeMoreListener.commentItemClickOperation(v, commentModel);
                }
            });
        }
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for a row at the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        /*********** 外层评论 **************/
        // 评论人头像
        ImageViewFillet mImgAuthorHead;
        // 评论人名称
        TextView mTvAuthorName;
        // 子评论列表
        RecyclerView mRecyclerViewChildComment;
        // 更多评论
        TextView mTvChildCommentNum;
        // 评论时间
        TextView tvShowTime;
        // 操作项
        TextView tvOperation;
        // 评论内容
        TextView tvCommentIntro;

        ViewHolder(View view) {
            super(view);
            this.view = view;

            /********** 外层评论 **************/
            mImgAuthorHead = this.view.findViewById(com.melvelor.patriarch.R.id.img_author_head);
            mTvAuthorName = this.view.findViewById(com.melvelor.patriarch.R.id.tv_author_name);
            mRecyclerViewChildComment = this.view.findViewById(com.melvelor.patriarch.R.id.recycler_view_child_comment);
            mTvChildCommentNum = this.view.findViewById(com.melvelor.patriarch.R.id.tv_child_comment_num);
            tvShowTime = this.view.findViewById(com.melvelor.patriarch.R.id.tv_show_time);
            tvOperation = this.view.findViewById(R.id.tvOperation);
            tvCommentIntro = this.view.findViewById(com.melvelor.patriarch.R.id.tv_comment_intro);

        }
    }

    /**
     * 回复更多点击
     */
    public interface OnCommentSeeMoreListener {
        /**
         * Receives the id of the top-level comment whose reply hint was tapped.
         */
        void commentSeeMore(String commentId);

        /**
         * 点赞
         */
        void commentItemClickOperation(View itemView, CommentModel commentModel);
    }


    /**
     * 评论内容的点击
     */
    public interface OnCommentItemListener {
        /**
         * 每项点击
         *
         * @param type         0 点击 1 长按
         */
        void commentItemClick(View itemView, CommentModel commentModel, int type);
    }

    /**
     * 主评论点赞
     */
    public void lintItemGood(String commentId) {
        // An empty id cannot match, so nothing is toggled.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        if (mds == null || mds.size() <= 0) {
            return;
        }

        // Linear search by id; only the first match is toggled, and with no match nothing changes
        // and no notify is sent.
        int size = mds.size();
        for (int pos = 0; pos < size; pos++) {
            CommentModel commentModel = mds.get(pos);
            if (commentModel.getCommentId().equals(commentId)) {
                // Toggles the like: liked with goodNum 0 becomes unliked and stays at 0, so the
                // count never goes negative; unliked with goodNum 4 becomes liked with 5.
                if (commentModel.getIsGood() == 1) {//取消点赞
                    commentModel.setIsGood(0);
                    int goodNum = commentModel.getGoodNum() > 0 ? commentModel.getGoodNum() - 1 : 0;
                    commentModel.setGoodNum(goodNum);
                } else {
                    commentModel.setIsGood(1);
                    commentModel.setGoodNum(commentModel.getGoodNum() + 1);
                }
                // The ITEM_GOOD_TYPE payload makes onBindViewHolder redraw only the count and icon
                // of this row.
                notifyItemChanged(pos, ITEM_GOOD_TYPE);
                break;
            }
        }
    }

    /**
     * 删除主评论/子评论
     *
     * @param commentId       要删除的评论id
     * @param parentCommentId 子评论所属的主评论id,为空时删除主评论
     */
    public void delItemComment(String commentId, String parentCommentId) {
        if (TextUtils.isEmpty(commentId) && TextUtils.isEmpty(parentCommentId)) {
            return;
        }

        // Without a target id nothing can match, so this returns even when a parent id is given.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        if (mds == null || mds.size() <= 0) {
            return;
        }

        int size = mds.size();
        for (int pos = 0; pos < size; pos++) {
            CommentModel commentModel = mds.get(pos);
            // An empty parentCommentId means the target is a top-level row; otherwise the loop
            // looks for the parent row and deletes inside its child list.
            if (TextUtils.isEmpty(parentCommentId)) { // 主评论
                if (commentModel.getCommentId().equals(commentId)) {
                    // Removing shifts the later rows down one position, and the loop breaks at
                    // once, so the size read before the loop is not used again.
                    mds.remove(pos);
                    notifyDataSetChanged();
                    notifyItemRemoved(pos);
                    break;
                }
            } else {
                if (commentModel.getCommentId().equals(parentCommentId)) { // 子评论
                    ArrayList<CommentModel> childComment = commentModel.getChildComment();
                    if (childComment != null) {
                        int size1 = childComment.size();
                        for (int index = 0; index < size1; index++) {
                            if (childComment.get(index).getCommentId().equals(commentId)) {
                                // Then the row is notified with ITEM_COMMENT_CHANGE, so its nested
                                // list is rebuilt, or hidden if this was its last child.
                                childComment.remove(index);
                                notifyDataSetChanged();
                                notifyItemChanged(pos, ITEM_COMMENT_CHANGE);
                                break;
                            }
                        }
                    }
                    // Stops at the parent row whether or not the child id was found inside it.
                    break;
                }
            }
        }
    }
}
