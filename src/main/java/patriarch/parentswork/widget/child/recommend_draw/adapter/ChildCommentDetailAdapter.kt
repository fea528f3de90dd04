/*
 * Lists the second-level replies under one comment, with each row showing the sender and the
 * URL-decoded content, plus the name being replied to when the reply targets someone. Taps and
 * long presses are forwarded to the listener with the comment and parent ids given at
 * construction, using type 0 for a tap and 1 for a long press. Unless isExpand is true, only the
 * first three replies are shown.
 */
package patriarch.parentswork.widget.child.recommend_draw.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldevio.common.widget.recyclerview.BaseAdapter
import com.eldevio.common.widget.txt.CSSTextView

import java.net.URLDecoder

import kotlin.math.min

import patriarch.R
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CommentV4Model

/**
 * 二级评论详情页面
  *
  */
class ChildCommentDetailAdapter(
    context: Context,
    val childLis: OnChildCommentItemListener?,
    val commentId: String?,
    val parentId: String?,
    val isExpand: Boolean = false
) :
    BaseAdapter<CommentV4Model, ChildCommentDetailAdapter.ViewHolder>(context) {

    /**
     * Compared with each reply's senderId when choosing how to style the name prefix; set it
     * through setSenderId before binding, otherwise it stays empty.
     */
    private var senderId: String = ""

    fun setSenderId(senderId: String) {
        this.senderId = senderId
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.child_comment, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: CommentV4Model?) {
        if (model != null && holder != null) {
            holder.itemView.setOnClickListener { view ->
                childLis?.commentItemClick(view, model, commentId, 0, "", parentId)
            }
            // Returning true consumes the long press, so the tap listener does not also fire.
            holder.itemView.setOnLongClickListener { view ->
                childLis?.commentItemClick(view, model, commentId, 1, "", parentId)
                true
            }

            // Content is decoded as URL-encoded UTF-8 text, so a plus sign in it becomes a space.
            var comment = URLDecoder.decode(model.content, "utf-8")
            holder.tvComment.text = model.senderName + ": " + comment
            //一级回复
            if (TextUtils.isEmpty(model.replyId)) {
                //颜色改变暂时没做
                if (model.senderId == senderId) {
                    holder.tvComment.setTextArrColorBold(
                        model.senderName + ":", Color.parseColor("#FF8BC126"), false)
                } else {
                    holder.tvComment.setTextArrColorBold(
                        model.senderName + ":", Color.parseColor("#FF8BC126"), false)
                }
            } else {//二级回复
                comment = URLDecoder.decode(model.content, "utf-8")
                // Without a reply target name, the row falls back to the plain "sender: content"
                // form.
                if (model.replyUserName == null) {
                    holder.tvComment.text = model.senderName + ": " + comment
                } else {
                    holder.tvComment.text =
                        model.senderName + "回复" + model.replyUserName + ": " + comment
                }
                if (model.senderId == senderId) {
                    //颜色改变暂时没做
                    holder.tvComment
                        .setTextArrColorBold(
                            model.senderName + "回复" + model.replyUserName + ":",
                            Color.parseColor("#FF8BC126"), false)
                    holder.tvComment
                        .setTextArrColor("回复" + model.replyUserName + ":", Color.parseColor("#FF8BC126"))
                } else {
                    holder.tvComment.setTextArrColorBold(
                        model.senderName + "回复" + model.replyUserName + ":",
                        Color.parseColor("#FF8BC126"), false)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if (mds != null) {
            // Collapsed lists are capped at three rows: with five replies and isExpand false,
            // min(5, 3) gives 3, while with isExpand true all five show. A null list gives 0.
            return if (isExpand) mds.size else min(mds.size, 3)
        }
        return 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvComment: CSSTextView = itemView.findViewById(R.id.tv_comment)
    }

    interface OnChildCommentItemListener {
        /**
         * type is 0 for a tap and 1 for a long press; this adapter always passes replyId as an
         * empty string.
         */
        fun commentItemClick(v: View?, commentModel: CommentV4Model?, commentId: String?, type: Int,
                             replyId: String?, parentId: String?)
    }
}
