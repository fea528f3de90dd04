/*
 * Renders the replies under one comment as text rows. A plain entry reads "sender: content", while
 * an entry with both a reply id and a reply user name reads "sender 回复 replyUser：content". Each
 * segment is given the colour #666666 through CSSTextView.setTextArrColor. The commentId passed to
 * the constructor is the same for every row and is handed back with every listener callback,
 * together with the clicked view and model.
 */
package patriarch.familytasks.adapter;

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

import java.util.ArrayList;

import patriarch.R;
import patriarch.notice.mvp.model.CommentModel;

/**
 * 子评论列表，支持显示【回复】。
 */
public class FamilyDynamicChildCommentAdapter extends BaseAdapter<CommentModel, FamilyDynamicChildCommentAdapter.ViewHolder>  {
    private Context mContext;
    private OnChildCommentItemListener childCommentItemListener;
    private String commentId;

    public FamilyDynamicChildCommentAdapter(Context context, ArrayList<CommentModel> mds ,
                                            OnChildCommentItemListener listener, String commentId) {
        super(context, mds);
        mContext = context;
        this.childCommentItemListener=listener;
        this.commentId=commentId;
    }

    @Override
    protected FamilyDynamicChildCommentAdapter.ViewHolder onCreateChildViewHolder(ViewGroup p, int vt) {
        return new FamilyDynamicChildCommentAdapter.ViewHolder(LayoutInflater.from(p.getContext())
                .inflate(R.layout.recycler_view_comment_child_list_item, p, false));
    }

    @Override
    protected void onBindDataViewHolder(FamilyDynamicChildCommentAdapter.ViewHolder holder, final int position, final CommentModel model) {
        // Any exception thrown while binding is caught and printed, so one bad model does not
        // abort the bind. That row then keeps whatever was set before the failure.
        try{
            //评论 回复 评论
            String replyId = model.getReplyId();
            String senderName = model.getSenderName();
            String content = model.getContent();
            // The operation and date views are hidden on every child row, as is the divider
            // further down.
            holder.tvOperation.setVisibility( View.GONE );
            holder.tvDate.setVisibility( View.GONE );
            // The reply form needs both a reply id and a reply user name; if either one is empty,
            // the plain form is used.
            if(TextUtils.isEmpty(replyId) || TextUtils.isEmpty(model.getReplyUserName())){//replyId评论的id。
                holder.mTvComment.setText(senderName+": "+content);
                holder.mTvComment.setTextArrColor(senderName+":", Color.parseColor("#666666"));
                holder.mTvComment.setTextArrColor(content+":", Color.parseColor("#666666"));
            }else{
                String replyUserName = model.getReplyUserName();
                // Example: sender A replying to B with "ok" shows "A 回复 B：ok".
                holder.mTvComment.setText(senderName + " 回复 " + replyUserName + "："+ content);
                holder.mTvComment.setTextArrColor(senderName, Color.parseColor("#666666"));
                holder.mTvComment.setTextArrColor(replyUserName, Color.parseColor("#666666"));
                holder.mTvComment.setTextArrColor(content, Color.parseColor("#666666"));
            }
            holder.viewDivision.setVisibility( View.GONE );
            // Handlers are attached only when a listener was supplied to the constructor.
            if(childCommentItemListener!=null){
                // A long press reports type 1 and consumes the event by returning true, so no
                // plain click follows it; a tap reports type 0.
                holder.mTvComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        childCommentItemListener.commentItemClick( view,model,commentId,1 );
                        return true;
                    }
                });
                holder.mTvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        childCommentItemListener.commentItemClick( view,model,commentId,0 );
                    }
                });
                // The operation view is hidden above, so this handler fires only if the view is
                // made visible again.
                holder.tvOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        childCommentItemListener.commentItemClickOperation(view,model,commentId);
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * type tells a tap (0) from a long press (1) on the comment text.
     */
    public interface OnChildCommentItemListener{
        void commentItemClick(View view, CommentModel model, String commentId, int type);
        void commentItemClickOperation(View view, CommentModel model, String commentId);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvContent;
        TextView tvOperation,tvDate;
        CSSTextView mTvComment;
        View viewDivision;

        /**
         * 适配器 内部类 调用父类 ViewHolder
         *
         * @param itemView 条目的根布局
         */
        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.tvContent = itemView.findViewById( R.id.tvContent );
            this.tvOperation=(TextView) itemView.findViewById( R.id.tvOperation );
            this.tvDate=(TextView) itemView.findViewById( R.id.tvDate );
            this.mTvComment = itemView.findViewById(R.id.tv_comment);
            this.viewDivision=itemView.findViewById(R.id.viewDivision);
        }
    }
}
