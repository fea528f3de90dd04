/*
 * Binds the top-level comments of an online class. Each row shows the author photo, name, time and
 * content, a nested list of replies built with the child adapter, and a reply-count link. The
 * listeners for comment clicks, the replies link and child replies are set on the adapter, and
 * each row's click handlers capture them when the row is bound. lintItemGood and delItemComment
 * change the shared list mds in place, then notify with a string payload. The payload-aware
 * onBindViewHolder reads that payload to refresh only the matching part of the row instead of
 * rebinding it fully.
 */
package patriarch.v_course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.img.ImageViewFillet;
import com.eldevio.common.widget.recyclerview.BaseAdapter;
import com.eldevio.common.widget.txt.emoji.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.v_course.mvp.model.CommentModel;

/**
 * <p>
 * Describe: 关于评论列表的适配器
 * </p>
 */
public class OnLineClassCommentAdapter extends BaseAdapter<CommentModel, OnLineClassCommentAdapter.ViewHolder> {

    private OnLineClassChildCommentAdapter.OnChildCommentItemListener onChildCommentItemListener;
    private OnCommentItemListener onCommentItemListener;
    /**
     * Payload strings that tag partial refreshes; onBindViewHolder compares incoming payloads
     * against them with equals.
     */
    private static final String ITEM_GOOD_TYPE = "ITEM_GOOD_TYPE";
    private static final String ITEM_COMMENT_CHANGE = "ITEM_COMMENT_CHANGE";

    private OnCommentSeeMoreListener commentSeeMoreListener;

    /**
     * 是否需要显示更多的提示(true 不显示，false 显示)
     */
    private boolean isHintMoreHint;

    /**
     * When true, the reply-count link is hidden on every row whatever the reply number. It is read
     * only during binding, so it must be set before rows bind to take effect on them.
     */
    public void setHintMoreHint(boolean hintMoreHint) {
        isHintMoreHint = hintMoreHint;
    }

    public void setCommentSeeMoreListener(OnCommentSeeMoreListener commentSeeMoreListener) {
        this.commentSeeMoreListener = commentSeeMoreListener;
    }

    public OnLineClassCommentAdapter(Context context) {
        super(context);
    }


    /**
     * 设置子评论的监听
     *
     * @param onChildCommentItemListener 接口回调
     */
    public void setOnChildCommentItemListener(OnLineClassChildCommentAdapter.OnChildCommentItemListener onChildCommentItemListener) {
        this.onChildCommentItemListener = onChildCommentItemListener;
    }

    /**
     * 整体评论的监听
     *
     * @param onCommentItemListener 接口
     */
    public void setOnCommentItemListener(OnCommentItemListener onCommentItemListener) {
        this.onCommentItemListener = onCommentItemListener;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_comment_list_item, parent, false));
    }

    /**
     * 局部刷新
     *
     * @param holder
     * @param position
     * @param payloads
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        //在这里添加的是我们需要局部刷新的方法
        if (payloads.size() > 0) {
            //只要出现payloads不为空的情况，就只刷新需要刷新的地方
            CommentModel model = mds.get(position);
            // Each payload is checked in turn and any that is not a String is skipped. An empty
            // payload list goes to the full bind in the base class instead.
            for (Object obj : payloads) {
                if (obj instanceof String) {
                    String str = (String) obj;
                    if (ITEM_GOOD_TYPE.equals(str)) {
                        //点赞
                        model.getIsGood();
                        model.getGoodNum();
                    } else if (ITEM_COMMENT_CHANGE.equals(str)) {
                        // A replies change builds a fresh child adapter over the model's current
                        // child list, so the nested list reflects removals made in delItemComment.
                        ArrayList<CommentModel> childList = model.getChildComment();
                        if (childList != null && childList.size() > 0) {
                            holder.mRecyclerViewChildComment.setVisibility(View.VISIBLE);
                            holder.mRecyclerViewChildComment.setLayoutManager(new LinearLayoutManager(mContext));
                            OnLineClassChildCommentAdapter childCommentAdapter = new OnLineClassChildCommentAdapter(mContext, childList, onChildCommentItemListener, model.getCommentId());
                            holder.mRecyclerViewChildComment.setAdapter(childCommentAdapter);
                        } else {
                            holder.mRecyclerViewChildComment.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder viewHolder, int i, CommentModel model) {

        ImageLoaderEngine.getInstance().displayCircularImage(model.getSenderPhoto(), viewHolder.mImgAuthorHead);
        viewHolder.mTvAuthorName.setText(TextUtils.isEmpty(model.getSenderName()) ? "" : model.getSenderName());
        //发布评论的时间
        viewHolder.tvShowTime.setText(TextUtils.isEmpty(model.getShowTime()) ? "" : model.getShowTime());
        //子评论列表
        ArrayList<CommentModel> childList = model.getChildComment();
        if (childList != null && childList.size() > 0) {
            viewHolder.mRecyclerViewChildComment.setVisibility(View.VISIBLE);
            // A new layout manager and child adapter are created on every bind, because a recycled
            // holder may last have shown another comment. The child adapter gets this comment's id
            // so reply clicks report their parent.
            viewHolder.mRecyclerViewChildComment.setLayoutManager(new LinearLayoutManager(mContext));
            OnLineClassChildCommentAdapter childCommentAdapter = new OnLineClassChildCommentAdapter(mContext, childList, onChildCommentItemListener, model.getCommentId());
            viewHolder.mRecyclerViewChildComment.setAdapter(childCommentAdapter);
        } else {
            viewHolder.mRecyclerViewChildComment.setVisibility(View.GONE);
        }

        if (isHintMoreHint) {
            viewHolder.mTvChildCommentNum.setVisibility(View.GONE);
        } else {
            int replyNum = model.getReplyNum();//回复数量
            // The count link appears only when there are more than three replies. For example,
            // replyNum 5 shows "共有5条回复", while 3 hides the link and clears its text, so a recycled
            // row shows no stale count.
            if (replyNum > 3) {
                viewHolder.mTvChildCommentNum.setVisibility(View.VISIBLE);
                viewHolder.mTvChildCommentNum.setText("共有" + replyNum + "条回复");
            } else {
                viewHolder.mTvChildCommentNum.setVisibility(View.GONE);
                viewHolder.mTvChildCommentNum.setText("");
            }
        }

        //评论内容
        viewHolder.tvCommentIntro.setText(TextUtils.isEmpty(model.getContent()) ? "" : EmojiUtils.getDecodeEmojiStr(model.getContent()));

        //操作评论
        if (onCommentItemListener != null) {
            viewHolder.tvCommentIntro.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Type 1 marks a long press and type 0 a tap. Returning true stops the tap
                    // listener from firing after a long press.
                    onCommentItemListener.commentItemClick(v, model, 1);
                    return true;
                }
            });
            viewHolder.tvCommentIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentItemListener.commentItemClick(v, model, 0);
                }
            });
        }

        //更多处理
        if (commentSeeMoreListener != null) {
            viewHolder.mTvChildCommentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports this parent comment's id so the host can open or load the full reply
                    // list for it.
                    commentSeeMoreListener.commentSeeMore(model.getCommentId());
                }
            });
        }
    }

    /**
     * 点赞的实现
     */
    public void lintItemGood(String commentId) {
        // Toggles the like state of the first comment whose id matches. A liked comment becomes
        // unliked and its count drops by one, but never below 0; otherwise it becomes liked and
        // its count rises by one. For example, isGood 1 with goodNum 4 becomes 0 and 3, while
        // goodNum 0 stays 0.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int len = mds.size();
        for (int i = 0; i < len; i++) {
            CommentModel model = mds.get(i);
            // getCommentId is called on each item in turn until a match, so each model checked
            // must have a non-null id.
            if (model.getCommentId().equals(commentId)) {
                if (model.getIsGood() == 1) {//已点赞，取消
                    //改变数据
                    model.setIsGood(0);
                    model.setGoodNum(model.getGoodNum() > 0 ? model.getGoodNum() - 1 : 0);
                } else {//未点赞
                    model.setIsGood(1);
                    model.setGoodNum(model.getGoodNum() + 1);
                }
                // The ITEM_GOOD_TYPE payload sends this refresh through the partial branch of
                // onBindViewHolder rather than a full rebind.
                notifyItemChanged(i, ITEM_GOOD_TYPE);
                break;
            }
        }
    }

    /**
     * 删除评论的方法
     *
     * @param commentId 评论id
     */
    public void delItemComment(String commentId, String replyToCommentId) {
        // An empty replyToCommentId means commentId is a top-level comment, which is removed from
        // mds. Otherwise replyToCommentId names the parent, and commentId is removed from that
        // parent's child list. An empty commentId returns in both cases.
        if (TextUtils.isEmpty(commentId) && TextUtils.isEmpty(replyToCommentId)) {
            return;
        }
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        if (mds == null || mds.size() <= 0) {
            return;
        }
        int len = mds.size();
        //如果replyToCommentId为空的时候，说明是父评论执行删除
        //如果replyToCommentId不为空的时候，说明是子评论执行删除
        for (int i = 0; i < len; i++) {
            CommentModel model = mds.get(i);
            if (TextUtils.isEmpty(replyToCommentId)) {
                if (model.getCommentId().equals(commentId)) {
                    // Removing from mds inside the index loop is fine here only because the loop
                    // breaks right after the removal.
                    mds.remove(i);
                    notifyDataSetChanged();
                    notifyItemRemoved(i);
                    break;
                }
            } else {//子评论的删除要单独处理
                //replyToCommentId 是父评论的id,在该父评论包含的子评论中查找commentId
                if (model.getCommentId().equals(replyToCommentId)) {
                    ArrayList<CommentModel> childList = model.getChildComment();
                    if (childList == null) {
                        // Only the first parent with a matching id is searched, so a parent
                        // without a child list ends the whole search.
                        return;
                    }
                    int chidLen = childList.size();
                    for (int j = 0; j < chidLen; j++) {
                        CommentModel model1 = childList.get(j);
                        if (model1.getCommentId().equals(commentId)) {
                            childList.remove(j);
                            notifyDataSetChanged();
                            // The ITEM_COMMENT_CHANGE payload makes the partial bind rebuild the
                            // nested reply list from the shortened child list.
                            notifyItemChanged(i, ITEM_COMMENT_CHANGE);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    public interface OnCommentItemListener {
        /**
         * type is 0 for a tap and 1 for a long press on the comment content.
         */
        void commentItemClick(View view, CommentModel model, int type);

        void commentItemGood(String commentId);

    }

    public interface OnCommentSeeMoreListener {
        void commentSeeMore(String commentId);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView mTvAuthorName;//作者名字
        RecyclerView mRecyclerViewChildComment;//当前评论的回复列表
        TextView mTvChildCommentNum;//当前回复的数量
        TextView tvShowTime;//显示时间
        TextView tvCommentIntro;//显示内容
        ImageViewFillet mImgAuthorHead;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgAuthorHead = view.findViewById(com.melvelor.patriarch.R.id.img_author_head);
            mTvAuthorName = this.view.findViewById(com.melvelor.patriarch.R.id.tv_author_name);
            mRecyclerViewChildComment = this.view.findViewById(com.melvelor.patriarch.R.id.recycler_view_child_comment);
            mTvChildCommentNum = this.view.findViewById(com.melvelor.patriarch.R.id.tv_child_comment_num);
            tvShowTime = view.findViewById(com.melvelor.patriarch.R.id.tv_show_time);
            tvCommentIntro = view.findViewById(com.melvelor.patriarch.R.id.tv_comment_intro);
        }
    }
}
