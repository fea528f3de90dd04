/*
 * Binds top-level comments on a photo or video detail page: avatar, name, time, text, like and
 * reply counts, and a nested list of replies. Each row builds its own
 * VideoAndPhotoDetailsCommentChildAdapter, which shows at most three replies. A "more" link
 * appears only when there are more than three. Every tap and long press, on a comment or on a
 * reply, goes to one optional OnItemClickLister. Reply events carry the parent comment's id, so
 * the host knows which thread they belong to.
 */
package patriarch.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.entity.VideoAndPhotoDetailsCommentEntity;
import patriarch.home.util.Constant;

public class VideoAndPhotoDetailsCommentAdapter extends BaseQuickAdapter<VideoAndPhotoDetailsCommentEntity.DataBean, BaseViewHolder> {

    /**
     * Optional; each forwarding handler checks it for null, so events are dropped while no
     * listener is set.
     */
    private OnItemClickLister clickLister;

    public VideoAndPhotoDetailsCommentAdapter() {
        super(R.layout.item_video_and_photo_details_comment);
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoAndPhotoDetailsCommentEntity.DataBean item) {
        ImageView imgHeadPic = helper.getView(R.id.imgHeadPic);//家长头像
        TextView tvSenderName = helper.getView(R.id.tvSenderName);//家长姓名
        TextView tvShowTime = helper.getView(R.id.tvShowTime);//发布时间
        TextView tvCommentContent = helper.getView(R.id.tvCommentContent);//家长回复内容
        TextView tvGoodNum = helper.getView(R.id.tvGoodNum);//点赞数
        TextView tvCommentNum = helper.getView(R.id.tvCommentNum);//评论数
        TextView tvComment = helper.getView(R.id.tvComment);//评论
        TextView tvMoreComment = helper.getView(R.id.tvMoreComment);//更多评论
        RecyclerView recyclerViewComment = helper.getView(R.id.recyclerViewComment);//二级评论数据

        //家长头像
        Glide.with(helper.itemView.getContext())
                .load(item.getSenderPhoto())
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .into(imgHeadPic);
        tvSenderName.setText(item.getSenderName());
        tvShowTime.setText(item.getShowTime());//发布时间
        tvCommentContent.setText(item.getContent());
        // The counts are ints, so joining them with an empty string turns them into text; an int
        // passed straight to setText would be read as a resource id.
        tvGoodNum.setText(item.getGoodNum() + "");
        tvCommentNum.setText(item.getReplyNum() + "");//评论数
        //判断是否点赞，1为已点赞
        Drawable drawableLeft;
        // Only the value 1 shows the filled like icon; any other value shows the unfilled one.
        if (item.getIsGood() == 1) {
            drawableLeft = helper.itemView.getContext().getResources().getDrawable(R.drawable.icon_notice_good_check_yellow_selete_four);
        } else {
            drawableLeft = helper.itemView.getContext().getResources().getDrawable(R.drawable.icon_notice_good_check_yellow_four);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size; without this the bounds would be empty.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        tvGoodNum.setCompoundDrawables(drawableLeft, null, null, null);
        //二级评论
        VideoAndPhotoDetailsCommentChildAdapter adapter = new VideoAndPhotoDetailsCommentChildAdapter();
        // A new child adapter and layout manager are made on every bind, so reply lists never
        // share state between rows.
        recyclerViewComment.setLayoutManager(Constant.Method.getLinearLayoutManager(helper.itemView.getContext(), false));
        recyclerViewComment.setAdapter(adapter);
        // The full reply list is handed over, and the child adapter limits the display to three,
        // which matches the threshold below; five replies show three rows plus the more link.
        adapter.setNewData(item.getChildComment());
        //如果数据长度没有4，则隐藏更多评论
        if (item.getChildComment() == null || item.getChildComment().size() <= 3) {
            tvMoreComment.setVisibility(View.GONE);
        } else {
            tvMoreComment.setVisibility(View.VISIBLE);
        }
        //二级评论点击评论，长按
        adapter.setClickLister(new VideoAndPhotoDetailsCommentChildAdapter.OnItemClickLister() {
            @Override
            public void onComment(VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean comment) {
                if (clickLister != null) {
                    // Here item is this row's comment, so its id ties the reply event to the right
                    // parent.
                    clickLister.onChildComment(item.getCommentId(), comment);
                }
            }

            @Override
            public void onLongClick(View itemView, VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean comment) {
                if (clickLister != null) {
                    clickLister.onLongClickChild(itemView, item.getCommentId(), comment);
                }
            }
        });
        //点击对他评论：一级评论
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    // The comment button and the reply count both trigger the same reply action
                    // for this top-level comment.
                    clickLister.onComment(item);
                }
            }
        });
        //点击评论
        tvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onComment(item);
                }
            }
        });
        //点击点赞
        tvGoodNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onAddGoodCommend(item);
                }
            }
        });
        //更多评论
        tvMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onMoreComment(item);
                }
            }
        });

        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickLister != null) {
                    // The view handed over is the comment text view, not the whole row.
                    clickLister.onLongClick(tvCommentContent, item);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Each position gets its own view type, so a row's holder, and the reply list inside it,
        // is never reused for another position.
        return position;
    }

    public interface OnItemClickLister {
        void onComment(VideoAndPhotoDetailsCommentEntity.DataBean comment);

        void onAddGoodCommend(VideoAndPhotoDetailsCommentEntity.DataBean comment);

        void onChildComment(String commentId, VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean commentBean);

        void onMoreComment(VideoAndPhotoDetailsCommentEntity.DataBean comment);

        void onLongClickChild(View itemView, String commentId, VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean commentBean);

        void onLongClick(View itemView, VideoAndPhotoDetailsCommentEntity.DataBean comment);
    }
}
