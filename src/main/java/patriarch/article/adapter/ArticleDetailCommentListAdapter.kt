/*
 * Shows top-level comments on an article. Each row has the author, the time, a like count with a
 * checked or unchecked icon, and the emoji-decoded text. A nested child-comment list is built from
 * that comment's childCommentList. Taps, long presses, likes and "see more" are passed to the
 * outside through OnCommentItemListener, and child rows report through the child adapter's own
 * listener. The caller updates rows afterwards by comment id through itemChange, after a like, and
 * delItem, after a delete.
 */
package patriarch.article.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter
import com.eldevio.common.widget.txt.emoji.EmojiUtils
import patriarch.R
import patriarch.article.mvp.model.NewsCommentListModel

class ArticleDetailCommentListAdapter(context: Context) : BaseAdapter<NewsCommentListModel, ArticleDetailCommentListAdapter.Companion.ViewHolder>(context) {
    companion object {
        /**
         * The context is used only to give the nested list its vertical LinearLayoutManager once,
         * when the holder is created. Later binds then only have to swap the adapter.
         */
        class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView)  {
            val llWidget: LinearLayout = itemView.findViewById(R.id.ll_widget)
            val imgAuthorHead: ImageView = itemView.findViewById(com.melvelor.patriarch.R.id.img_author_head)
            val tvAuthorName: TextView = itemView.findViewById(com.melvelor.patriarch.R.id.tv_author_name)
            val tvShowTime: TextView = itemView.findViewById(com.melvelor.patriarch.R.id.tv_show_time)
            val tvGood: TextView = itemView.findViewById(com.melvelor.patriarch.R.id.tv_good)
            val tvCommentIntro: TextView = itemView.findViewById(com.melvelor.patriarch.R.id.tv_comment_intro)
            val recyclerViewChildComment: RecyclerView = itemView.findViewById(com.melvelor.patriarch.R.id.recycler_view_child_comment)
            val tvChildCommentNum: TextView = itemView.findViewById(com.melvelor.patriarch.R.id.tv_child_comment_num)

            init {
                this.recyclerViewChildComment.layoutManager = LinearLayoutManager(context)
            }
        }
    }

    /**
     * Both listeners are read when a bind happens or a click fires, so they should be set before
     * rows are bound.
     */
    var onCommentItemListener:OnCommentItemListener? = null
    var onChildCommentItemListener:ArticleDetailChildCommentAdapter.OnChildCommentItemListener? = null

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_article_comment_item, parent, false)
        return ViewHolder(view, mContext)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: NewsCommentListModel?) {
        ImageLoaderEngine.getInstance().displayCircularImage(d?.headPhoto, holder?.imgAuthorHead)
        holder?.tvAuthorName?.text = d?.userName
        holder?.tvShowTime?.text = d?.addDate
        val good = d?.goodNum
        // The !! makes a null model throw here, so the rest of the method treats d as non-null.
        // Any count of 0 or below is shown as "0".
        holder?.tvGood?.text = if (d?.goodNum!! > 0) {
            "${good}"
        } else {
            "0"
        }

        if (d!!.isGood == 1) {
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_notice_good_check)
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds are
            // set to its minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder?.tvGood?.setCompoundDrawables(null,null, drawable, null)
        } else {
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_notice_good_un_check)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder?.tvGood?.setCompoundDrawables(null,null, drawable, null)
        }
        holder?.tvCommentIntro?.text = EmojiUtils.getDecodeEmojiStr(d.content)
        // 子评论列表
        holder?.recyclerViewChildComment?.adapter = ArticleDetailChildCommentAdapter(mContext, d.childCommentList, onChildCommentItemListener, d.id)
        // The count line appears only with more than 3 replies. For example, 5 replies become
        // visible text "共有5条回复", while 3 replies give an empty, hidden line.
        holder?.tvChildCommentNum?.text = if (d.childCommentList.size > 3) {
            val replay = d.childCommentList.size
            holder?.tvChildCommentNum?.visibility = View.VISIBLE
            "共有${replay}条回复"
        } else {
            holder?.tvChildCommentNum?.visibility = View.GONE
            ""
        }
        // 查看更多
        holder?.tvChildCommentNum?.setOnClickListener {
            onCommentItemListener?.commentSeeMore(d.id)
        }
        // 点击评论
        holder?.tvCommentIntro?.setOnClickListener {
            // Type 0 means a normal tap and type 1 a long press, matching the two listeners below.
            onCommentItemListener?.commentItemClick(it, d, 0)
        }
        // 长按
        holder?.tvCommentIntro?.setOnLongClickListener {
            onCommentItemListener?.commentItemClick(it, d, 1)
            true
        }
        // 长按
        holder?.llWidget?.setOnLongClickListener {
            // A long press anywhere on the row is reported as if it were on the comment text view.
            onCommentItemListener?.commentItemClick(holder.tvCommentIntro, d, 1)
            true
        }
        // 点赞
        holder?.tvGood?.setOnClickListener {
            // A comment that is already liked ignores further like taps, so the listener is not
            // called again.
            if (d.isGood == 1) return@setOnClickListener
            onCommentItemListener?.commentItemGood(d.id)
        }
    }

     /**
      * Applies a like locally to the first comment with the matching id. It adds 1 to goodNum,
      * marks it liked and refreshes only that row. A null id or no match changes nothing.
      */
     fun itemChange(commentId: String?) {
        if (commentId == null) return
        for (i in 0.until(mds.size)) {
            val commentModel = mds[i]
            if (commentModel.id == commentId) {
                commentModel.goodNum = commentModel.goodNum + 1
                commentModel.isGood = 1
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * 删除评论
     */
    fun delItem(commentId: String?) {
        // Removes only the first comment with the matching id. The range refresh that follows lets
        // rows after it rebind for their shifted positions.
        if (commentId == null) return
        for (i in 0.until(mds.size)) {
            val commentModel = mds[i]
            if (commentModel.id == commentId) {
                mds.removeAt(i)
                notifyItemRemoved(i)
                notifyItemRangeChanged(i, itemCount)
                break
            }
        }
    }

    /**
     * commentItemClick receives the view, the model and type 0 for a tap or 1 for a long press.
     */
    interface OnCommentItemListener {
        fun commentItemClick(v: View, newsCommentListModel: NewsCommentListModel?, type: Int)
        fun commentItemGood(commentId: String?)
        fun commentSeeMore(commentId: String?)
    }
}
