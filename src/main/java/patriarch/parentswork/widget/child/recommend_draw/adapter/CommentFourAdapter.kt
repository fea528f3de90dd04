/*
 * Binds CommentV4Model records into comment rows of a RecyclerView. Each row shows the sender, a
 * date, decoded content and like and reply counts, plus a nested list of child comments driven by
 * its own ChildCommentDetailAdapter. Row taps are sent to the OnCommentItemListener, which is read
 * when the tap happens, so it can be set after binding. The child listener is handed over at bind
 * time, so it must be set before rows bind. itemChange and delItem change the list in place after
 * a like or delete and notify only the affected rows, and one expand flag, flipped by
 * changeStatus, is shared by every row.
 */
package patriarch.parentswork.widget.child.recommend_draw.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.img.ImageViewFillet
import com.eldevio.common.widget.recyclerview.BaseAdapter
import java.net.URLDecoder
import patriarch.R
import patriarch.common.DateUtil
import patriarch.common.GlobalVariable
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CommentV4Model

/**
 * @Description 课程评论列表适配器
 */
class CommentFourAdapter(context: Context) :
    BaseAdapter<CommentV4Model, CommentFourAdapter.ViewHolder>(context) {

    /**
     * 监听器
     */
    private var lis: OnCommentItemListener? = null

    /**
     * 子评论监听器
     */
    private var childLis: ChildCommentDetailAdapter.OnChildCommentItemListener? = null


    /**
     * 展开
     */
    private var expand = false

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent?.getContext())
            .inflate(R.layout.comment_course_item_four, parent, false)
        return ViewHolder(view)
    }

    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, model: CommentV4Model?) {
        if (model != null && holder != null) {
            // The delete button is shown only on comments whose senderId equals the current user's
            // id.
            if (model.senderId == GlobalVariable.getGlobalVariable().getCurrentUserId()) {
                holder.recommendDel.visibility = View.VISIBLE
            } else {
                holder.recommendDel.visibility = View.GONE
            }
            ImageLoaderEngine.getInstance().displaySrcImage(model.senderPhoto, holder.imgHead)
            holder.tvName.text = model.senderName
            val timeDate: String = DateUtil.getConversionTime(
                model.addDate,
                "yyyy-MM-dd"
            )
            holder.tvDate.text = timeDate
            // Content is stored URL-encoded and is decoded as UTF-8 here. URLDecoder also turns
            // '+' into a space and throws IllegalArgumentException on a malformed percent
            // sequence.
            holder.tvContent.text = URLDecoder.decode(model.content, "utf-8")
            // isGood == 1 picks the already-liked icon and any other value picks the plain icon.
            // setBounds is needed because setCompoundDrawables draws with the drawable's current
            // bounds, which would otherwise be empty.
            if (model.isGood == 1) {
                val drawableGood =
                    ContextCompat.getDrawable(mContext!!, R.drawable.icon_already_good_four)
                if (drawableGood != null) {
                    drawableGood.setBounds(
                        0,
                        0,
                        drawableGood.minimumWidth,
                        drawableGood.minimumHeight
                    )
                }
                holder.tvGoodNum.setCompoundDrawables(drawableGood, null, null, null)
            } else {
                val drawableGood = ContextCompat.getDrawable(mContext!!, R.drawable.icon_good_four)
                if (drawableGood != null) {
                    drawableGood.setBounds(
                        0,
                        0,
                        drawableGood.minimumWidth,
                        drawableGood.minimumHeight
                    )
                }
                holder.tvGoodNum.setCompoundDrawables(drawableGood, null, null, null)
            }
            holder.tvGoodNum.text = model.goodNum.toString()
            holder.tvCommentNum.text = model.replyNum.toString()
            // Tapping the reply count, the bottom bar or the content all call commentItemClick
            // with type 0 and the same reply and parent ids.
            holder.tvCommentNum.setOnClickListener { v: View? ->
                if (lis != null) {
                    lis!!.commentItemClick(v, model, 0, model.replyId.toString(), model.parentId.toString())
                }
            }
            holder.bottomContainer.setOnClickListener { v: View? ->
                if (lis != null) {
                    lis!!.commentItemClick(v, model, 0, model.replyId.toString(), model.parentId.toString())
                }
            }
            holder.tvGoodNum.setOnClickListener { v: View? ->
                if (lis != null) {
                    lis!!.commentItemGood(model.commentId)
                }
            }
            holder.tvContent.setOnClickListener { v: View? ->
                if (lis != null) {
                    lis!!.commentItemClick(v, model, 0, model.replyId.toString(), model.parentId.toString())
                }
            }
            holder.recommendDel.setOnClickListener { view -> lis?.delClick(model) }
            // A fresh child adapter is built on every bind, with the comment id passed for two
            // parameters and the current adapter-wide expand state.
            val childAdapter = ChildCommentDetailAdapter(
                mContext,
                childLis,
                model.commentId,
                model.commentId,
                expand
            )
            // "更多评论"/"收起" appears only when there are more than 3 replies: replyNum 4 shows it, 3
            // hides it. Its label follows the shared expand flag, not this row alone.
            if (model.replyNum > 3) {
                holder.tvMore.visibility = View.VISIBLE
                holder.tvMore.text = if (expand) "收起" else "更多评论"
            } else {
                holder.tvMore.visibility = View.GONE
            }
            // The divider line is shown whenever the comment has at least one reply.
            if (model.replyNum > 0) {
                holder.viewLine.visibility = View.VISIBLE
            } else {
                holder.viewLine.visibility = View.GONE
            }
            holder.tvMore.setOnClickListener { view -> lis?.moreClick(model) }
            val layoutManager = LinearLayoutManager(mContext)
            holder.childRecyclerView.setLayoutManager(layoutManager)
            holder.childRecyclerView.setAdapter(childAdapter)
            // The sender id is passed to the child adapter only when it is non-null.
            model.senderId?.let { childAdapter.setSenderId(it) }
            // Child data is loaded after the adapter is attached to the nested RecyclerView.
            childAdapter.initMDatas(model.childComment)
        }
    }

    /**
     * 点赞后刷新列表
     */
    fun itemChange(commentId: String?) {
        // Toggles the like on the first row whose commentId matches, then rebinds only that row.
        // For example, isGood 1 with goodNum 5 becomes 0 and 4, while isGood 0 with goodNum 5
        // becomes 1 and 6. Unliking at goodNum 0 leaves the count at 0.
        if (commentId == null) {
            return
        }
        val mds = mds
        val len = mds.size
        for (i in 0 until len) {
            val model = mds[i]
            if (model.commentId == commentId) {
                if (model.isGood == 1) {
                    model.isGood = 0
                    if (model.goodNum - 1 >= 0) {
                        model.goodNum = model.goodNum - 1
                    }
                } else {
                    model.isGood = 1
                    model.goodNum = model.goodNum + 1
                }
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * 删除评论
     */
    fun delItem(commentId: String?) {
        if (commentId == null) {
            return
        }
        // The loop stops right after the removal, so the size read before it is never used to
        // index past the shortened list. notifyItemRangeChanged rebinds the rows that shifted up,
        // so their click lambdas capture the correct models.
        val mCount = mds.size
        val mds = mds
        for (i in 0 until mCount) {
            if (mds[i].commentId == commentId) {
                (mds as ArrayList).removeAt(i)
                notifyItemRemoved(i)
                notifyItemRangeChanged(i, itemCount)
                break
            }
        }
    }

    /**
     * 设置评论监听
     */
    fun setOnItemSetListener(listener: OnCommentItemListener) {
        lis = listener
    }

    fun setChildSetListener(list: ChildCommentDetailAdapter.OnChildCommentItemListener) {
        childLis = list
    }

    /**
     * Flips the single shared expand flag once for each row that matches and rebinds only those
     * rows. Other rows pick up the new state the next time they bind.
     */
    fun changeStatus(commentId: String?) {
        for (i in mds.indices) {
            if (commentId == mds[i].commentId) {
                expand = !expand
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Looks up every child view once, when the holder is created, so binding does no view
     * searches.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgHead: ImageViewFillet
        val tvName: TextView
        val tvDate: TextView
        val tvContent: TextView
        val tvGoodNum: TextView
        val tvCommentNum: TextView

        /**
         * 删除我的评论
         */
        val recommendDel: TextView
        val viewLine: View
        val childRecyclerView: RecyclerView

        /**
         * 更多评论
         */
        val tvMore: TextView

        /**
         * 底部栏布局
         */
        val bottomContainer: TextView

        init {
            imgHead = itemView.findViewById(R.id.img_head)
            tvName = itemView.findViewById(R.id.tv_name)
            tvDate = itemView.findViewById(R.id.tv_date)
            // tv_content is resolved from com.melvelor.patriarch.R, not from patriarch.R like the
            // other ids.
            tvContent = itemView.findViewById(com.melvelor.patriarch.R.id.tv_content)
            tvGoodNum = itemView.findViewById(R.id.tv_good_num)
            tvCommentNum = itemView.findViewById(R.id.tv_comment_num)
            viewLine = itemView.findViewById(R.id.view_line)
            childRecyclerView = itemView.findViewById(R.id.child_comment_recycler_view)
            tvMore = itemView.findViewById(R.id.tv_more_comment)
            recommendDel = itemView.findViewById(R.id.comment_course_del)
            bottomContainer = itemView.findViewById(R.id.comment_bottom_container)
        }
    }

    /**
     * Callbacks for row taps, likes, the more/collapse link and deletion. The adapter invokes them
     * only when a listener has been set.
     */
    interface OnCommentItemListener {
        /**
         * 课程评论点击
         */
        fun commentItemClick(
            v: View?,
            newsCommentListModel: CommentV4Model?,
            type: Int,
            replyId: String?,
            parentId: String?
        )

        /**
         * 课程评论 点赞
         */
        fun commentItemGood(commentId: String?)

        /**
         * 更多评论监听
         */
        fun moreClick(model: CommentV4Model)

        /**
         * 删除点击
         */
        fun delClick(model: CommentV4Model)
    }
}
