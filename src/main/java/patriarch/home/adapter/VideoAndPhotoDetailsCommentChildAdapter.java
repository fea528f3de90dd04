/*
 * Renders up to three replies under a top-level comment, each as one line: "sender replies to
 * user: text", with the sender and reply prefix highlighted. Taps and long presses on a reply go
 * to an optional listener supplied by the parent row.
 */
package patriarch.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.widget.txt.CSSTextView;

import patriarch.R;
import patriarch.home.entity.VideoAndPhotoDetailsCommentEntity;

public class VideoAndPhotoDetailsCommentChildAdapter extends BaseQuickAdapter<VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean, BaseViewHolder> {

    private OnItemClickLister clickLister;

    public VideoAndPhotoDetailsCommentChildAdapter() {
        super(R.layout.item_video_and_photo_details_comment_child);
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three; with five stored replies, three rows are created.
        return getData().size() <= 3 ? getData().size() : 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean item) {
        CSSTextView tvSenderName = helper.getView(R.id.tvSenderName);
        String content;
        // With no reply target, the prefix names only the sender; otherwise it names both, so
        // sender A replying to B gives "A 回复 B：".
        if (TextUtils.isEmpty(item.getReplyUserName())) {
            content = item.getSenderName() + " 回复：";
        } else {
            content = item.getSenderName() + " 回复 " + item.getReplyUserName() + "：";
        }
        tvSenderName.setText(content + item.getContent());
        // The colored string is exactly the prefix at the start of the text set above, so only the
        // names and the reply marker change color.
        tvSenderName.setTextArrColor(content, helper.itemView.getContext().getResources().getColor(R.color.Color_8BC126));
        helper.itemView.setBackgroundResource(R.drawable.bg_video_and_photo_details_comment_longclick);//添加点击效果
        //点击对他评论
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.onComment(item);
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickLister != null) {
                    // Hands back the row view together with the reply.
                    clickLister.onLongClick(helper.itemView, item);
                }
                // Returning true consumes the long press, so releasing it does not run the
                // click listener above.
                return true;
            }
        });
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between rows.
        return position;
    }

    public interface OnItemClickLister {
        void onComment(VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean commentBean);

        void onLongClick(View itemView, VideoAndPhotoDetailsCommentEntity.DataBean.ChildCommentBean commentBean);
    }
}
