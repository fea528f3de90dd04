/*
 * Binds a list of comments into RecyclerView rows showing avatar, name, time, emoji-decoded text,
 * a nested list of replies and a reply-count line, and edits that list in place for likes and
 * deletions. Full binds go through onBindDataViewHolder. lintItemGood and delItemComment change
 * the models in mds and then request a partial rebind tagged with a payload string.
 * onBindViewHolder recognises that string and refreshes only the like state or the reply list.
 * Listeners and hint flags are read when rows are created or bound, so they should be set before
 * data is displayed.
 */
package patriarch.common.modular.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.notice.adapter.NoticeDynamicChildCommentAdapter;
import patriarch.notice.mvp.model.CommentModel;

/**
 * description ：评论adapter
 */
public class CommentAdapter extends BaseAdapter<CommentModel, CommentAdapter.ViewHolder> {
    /**
     * Handed to every nested reply adapter built during a bind, so reply-level events from all
     * rows reach this same listener.
     */
    private NoticeDynamicChildCommentAdapter.OnChildCommentItemListener onChildCommentItemListener;
    private OnCommentItemListener onCommentItemListener;
    private OnCommentSeeMoreListener commentSeeMoreListener;

    /**
     * Payload tags passed with notifyItemChanged; onBindViewHolder compares them with equals to
     * choose a partial refresh instead of a full rebind.
     */
    private static final String ITEM_GOOD_TYPE = "ITEM_GOOD_TYPE";//用于点赞标识
    private static final String ITEM_COMMENT_CHANGE = "ITEM_COMMENT_CHANGE";//用于评论、回复的变化

    private boolean isHintGood;

    /**
     * When true, the reply-count line is hidden on every row whatever the reply number; it is read
     * at bind time, so rows already on screen change only when rebound.
     */
    private boolean isHintMoreHint;

    public void setHintGood(boolean hintGood) {
        isHintGood = hintGood;
    }

    public void setHintMoreHint(boolean hintMoreHint) {
        isHintMoreHint = hintMoreHint;
    }

    public void setCommentSeeMoreListener(OnCommentSeeMoreListener commentSeeMoreListener) {
        this.commentSeeMoreListener = commentSeeMoreListener;
    }

    public void setOnChildCommentItemListener(NoticeDynamicChildCommentAdapter.OnChildCommentItemListener onChildCommentItemListener) {
        this.onChildCommentItemListener = onChildCommentItemListener;
    }

    public void setOnCommentItemListener(OnCommentItemListener onCommentItemListener) {
        this.onCommentItemListener = onCommentItemListener;
    }

    public CommentAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Returning the position makes each position its own view type, so RecyclerView reuses a
     * holder only for that same position and onCreateChildViewHolder receives the position as
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    protected CommentAdapter.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // isHintGood is captured here when the holder is created, not when it is bound.
        return new CommentAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_comment_list_item, parent, false),isHintGood);
    }

    @Override
    protected void onBindDataViewHolder(CommentAdapter.ViewHolder holder, final int position, final CommentModel item) {
        ImageLoaderEngine.getInstance().displayImage(item.getSenderPhoto(), holder.mImgAuthorHead);
        holder.mTvAuthorName.setText(!TextUtils.isEmpty(item.getSenderName()) ? item.getSenderName() : "");
        holder.tvShowTime.setText(!TextUtils.isEmpty(item.getShowTime()) ? item.getShowTime() : "");
        //点赞相关
        if (item.getIsGood() == 1) {
            //此处预留
        } else {
        }
        item.getGoodNum();
        ArrayList<CommentModel> childCommentList = item.getChildComment();
        // A fresh layout manager and child adapter are built on each bind, carrying the parent
        // comment id so reply actions can name their parent; with no replies the nested list is
        // removed from layout with GONE.
        if (childCommentList != null && childCommentList.size() > 0) {
            holder.mRecyclerViewChildComment.setVisibility(View.VISIBLE);
            holder.mRecyclerViewChildComment.setLayoutManager(new LinearLayoutManager(mContext));
            NoticeDynamicChildCommentAdapter childCommentAdapter = new NoticeDynamicChildCommentAdapter(mContext, childCommentList, onChildCommentItemListener, item.getCommentId());
            holder.mRecyclerViewChildComment.setAdapter(childCommentAdapter);
        } else {
            holder.mRecyclerViewChildComment.setVisibility(View.GONE);
        }
        if (isHintMoreHint) {
            holder.mTvChildCommentNum.setVisibility(View.GONE);
        } else {
            //查看更多
            int replyNum = item.getReplyNum();
            // The line appears only above three replies: replyNum 5 shows 共有5条回复, while 3 hides
            // the line and clears its text.
            if (replyNum > 3) {
                holder.mTvChildCommentNum.setVisibility(View.VISIBLE);
                holder.mTvChildCommentNum.setText("共有" + replyNum + "条回复");
            } else {
                holder.mTvChildCommentNum.setVisibility(View.GONE);
                holder.mTvChildCommentNum.setText("");
            }
        }
        // Content goes through EmojiUtils decoding before display; empty or null content yields
        // empty text.
        holder.tvCommentIntro.setText(!TextUtils.isEmpty(item.getContent()) ? EmojiUtils.getDecodeEmojiStr(item.getContent()) : "");
        // Handlers are attached only if a listener is set at bind time; type 0 means a tap and 1
        // means a long press.
        if (onCommentItemListener != null) {
            holder.tvCommentIntro.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onCommentItemListener.commentItemClick(view, item, 1);
                    // Returning true consumes the long press, so the tap handler does not also
                    // fire for the same gesture.
                    return true;
                }
            });
            holder.tvCommentIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCommentItemListener.commentItemClick(view, item, 0);
                }
            });
        }

        // Tapping the reply-count line reports the parent comment id so the caller can load all
        // replies.
        if (commentSeeMoreListener != null) {
            holder.mTvChildCommentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentSeeMoreListener.commentSeeMore(item.getCommentId());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With payloads, only the tagged parts are refreshed and the model is reread from mds at
        // this position; payloads that are not strings are ignored.
        if (payloads.size() > 0) {
            CommentModel childCommentModel = mds.get(position);
            Object payload;
            for (Object object : payloads) {
                payload = object;
                if (payload instanceof String) {
                    String content = (String) payload;
                    if (ITEM_GOOD_TYPE.equals(content)) {
                        //点赞相关标识
                        if (childCommentModel.getIsGood() == 1) {
                        } else {
                        }
                        childCommentModel.getGoodNum();
                    } else if (ITEM_COMMENT_CHANGE.equals(content)) {
                        //评论信息变化
                        ArrayList<CommentModel> childCommentList = childCommentModel.getChildComment();
                        if (childCommentList != null && childCommentList.size() > 0) {
                            holder.mRecyclerViewChildComment.setVisibility(View.VISIBLE);
                            holder.mRecyclerViewChildComment.setLayoutManager(new LinearLayoutManager(mContext));
                            NoticeDynamicChildCommentAdapter childCommentAdapter = new NoticeDynamicChildCommentAdapter(mContext, childCommentList, onChildCommentItemListener, childCommentModel.getCommentId());
                            holder.mRecyclerViewChildComment.setAdapter(childCommentAdapter);
                        } else {
                            holder.mRecyclerViewChildComment.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            // With no payloads, the base adapter's full bind is used.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * 点赞、取消
     *
     * @param commentID 评论id
     */
    public void lintItemGood(String commentID) {
        // Empty ids are ignored, and only the first comment with a matching id is toggled.
        if (TextUtils.isEmpty(commentID)) {
            return;
        }
        if (mds != null && mds.size() > 0) {
            int itemSize = mds.size();
            for (int i = 0; i < itemSize; i++) {
                CommentModel childCommentModel = mds.get(i);
                if (childCommentModel.getCommentId().equals(commentID)) {
                    if (childCommentModel.getIsGood() == 1) {
                        childCommentModel.setIsGood(0);
                        // Unliking never drops the count below zero: goodNum 0 stays 0 and goodNum
                        // 4 becomes 3, while liking turns 4 into 5.
                        childCommentModel.setGoodNum(childCommentModel.getGoodNum() > 0 ? childCommentModel.getGoodNum() - 1 : 0);
                    } else {
                        childCommentModel.setIsGood(1);
                        childCommentModel.setGoodNum(childCommentModel.getGoodNum() + 1);
                    }
                    // The payload sends the rebind down the like branch of onBindViewHolder
                    // instead of redrawing the whole row.
                    notifyItemChanged(i, ITEM_GOOD_TYPE);
                    return;
                }
            }
        }
    }

    /**
     * 评论删除后数据刷新
     *
     * @param commentID       当前评论id
     * @param superCommentID 上级评论id
     */
    public void delItemComment(String commentID, String superCommentID) {
        if (TextUtils.isEmpty(commentID) && TextUtils.isEmpty(superCommentID)) {
            return;
        }
        // A deletion always needs the comment's own id; superCommentID only decides whether it is
        // a top-level comment or a reply.
        if (TextUtils.isEmpty(commentID)) {
            return;
        }
        if (mds != null && mds.size() > 0) {
            int itemSize = mds.size();
            for (int i = 0; i < itemSize; i++) {
                CommentModel childCommentModel = mds.get(i);
                // Without a parent id, the matching top-level comment is removed from mds;
                // returning right after removal keeps the loop from reading past the now shorter
                // list.
                if (TextUtils.isEmpty(superCommentID)) {
                    if (childCommentModel.getCommentId().equals(commentID)) {
                        mds.remove(i);
                        notifyDataSetChanged();
                        notifyItemRemoved(i);
                        return;
                    }
                } else {
                    // With a parent id, only that parent's replies are searched, and the search
                    // ends at the parent whether or not the reply is found.
                    if (childCommentModel.getCommentId().equals(superCommentID)) {
                        ArrayList<CommentModel> childCommentModelList = childCommentModel.getChildComment();
                        if (childCommentModelList != null) {
                            int childSize = childCommentModelList.size();
                            for (int j = 0; j < childSize; j++) {
                                if (childCommentModelList.get(j).getCommentId().equals(commentID)) {
                                    childCommentModelList.remove(j);
                                    notifyDataSetChanged();
                                    // The ITEM_COMMENT_CHANGE payload sends the parent row through
                                    // the reply-list refresh in onBindViewHolder.
                                    notifyItemChanged(i, ITEM_COMMENT_CHANGE);
                                    return;
                                }
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the views of one comment row, looked up once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvShowTime, tvCommentIntro;
        ImageViewFillet mImgAuthorHead;
        TextView mTvAuthorName;
        RecyclerView mRecyclerViewChildComment;
        TextView mTvChildCommentNum;
        View view;

        ViewHolder(View itemView, boolean isHintGood) {
            super(itemView);
            this.view = itemView;
            mImgAuthorHead = (ImageViewFillet) view.findViewById(com.melvelor.patriarch.R.id.img_author_head);
            mTvAuthorName = (TextView) view.findViewById(com.melvelor.patriarch.R.id.tv_author_name);
            mRecyclerViewChildComment = (RecyclerView) view.findViewById(com.melvelor.patriarch.R.id.recycler_view_child_comment);
            mTvChildCommentNum = (TextView) view.findViewById(com.melvelor.patriarch.R.id.tv_child_comment_num);
            tvShowTime = (TextView) view.findViewById(com.melvelor.patriarch.R.id.tv_show_time);
            tvCommentIntro = (TextView) view.findViewById(com.melvelor.patriarch.R.id.tv_comment_intro);
        }
    }

    /**
     * Callback for taps and long presses on a comment's text.
     */
    public interface OnCommentItemListener {
        /**
         * 评论item点击事件（参数为view以及对应对象）
         *
         * @param type 类型（0-普通点击，1-长按）
         */
        void commentItemClick(View view, CommentModel item, int type);
    }

    /**
     * Callback for the reply-count line, receiving the parent comment id.
     */
    public interface OnCommentSeeMoreListener {
        /**
         * 查看更多回复点击事件
         *
         * @param id 评论id
         */
        void commentSeeMore(String id);
    }

}
