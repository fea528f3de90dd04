/*
 * Caches the views of one child task dynamic card so a RecyclerView adapter can bind each position
 * without repeated view lookups. The constructor resolves every field from itemView by id. The
 * fields are public and not final, so the adapter reads and writes them directly. Besides its text
 * and buttons, the card embeds its own RecyclerView for attached files and a collapsible text
 * body.
 */
package patriarch.parentchildtask.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import patriarch.R;
import patriarch.common.myview.CollapsibleTextView;

public class ChildDynamicTsakViewHolder extends RecyclerView.ViewHolder{
    public View mView;
    //头像
    public ImageView mImgTaskAvatar;
    //编辑课程动态
    public ImageView mImgTaskItemEdit;
    //点赞
    public ImageView mImgTaskLikeBtn;
    //评论
    public ImageView mImgTaskCommentBtn;
    //标题
    public TextView mTxtTaskName;
    //时间
    public TextView mTxtTaskDate;
    //连接标题
    public TextView mTxtTaskLinkName;
    //文件列表
    public RecyclerView mRecyclerTaskCover;
    //文本多行的显示
    public CollapsibleTextView mCollapsibleTextView;
    //点赞的文本
    public TextView txtAddLike;
    //评论的文本
    public TextView txtComment;
    //评论区域
    public RelativeLayout mRe;
    /**
     * findViewById returns null when the inflated layout lacks an id, so the layout given here
     * must define all eleven ids or binding will hit null fields.
     */
    public ChildDynamicTsakViewHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
        mImgTaskAvatar = itemView.findViewById(R.id.img_child_task_avatar);
        mImgTaskItemEdit = itemView.findViewById(R.id.dynamic_item_edit);
        mImgTaskLikeBtn = itemView.findViewById(R.id.img_like);
        mImgTaskCommentBtn = itemView.findViewById(R.id.img_comment);
        mTxtTaskName = itemView.findViewById(R.id.txt_child_task_name);
        mTxtTaskDate = itemView.findViewById(R.id.txt_child_task_date);
        mTxtTaskLinkName = itemView.findViewById(R.id.txt_task_name);
        mCollapsibleTextView = itemView.findViewById(R.id.dynamic_item_content_tv);
        // Nested list for this card's files; no adapter or layout manager is set here, so the
        // binding code must supply both.
        mRecyclerTaskCover = itemView.findViewById(R.id.recycler_task_cover);
        txtAddLike = itemView.findViewById(R.id.txt_like_num);
        txtComment = itemView.findViewById(R.id.txt_comment_num);
        // Container for the whole comment area, separate from the comment button and the comment
        // count text found above.
        mRe =  itemView.findViewById(R.id.re_comment);
    }
}
