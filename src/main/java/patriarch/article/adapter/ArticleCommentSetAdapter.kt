/*
 * Fills each row of the latest-comment-message list from a LatestCommentMessageModel, showing the
 * creator's avatar, the commented object's cover, the creator's name, the emoji-decoded content
 * and the creation time. When the message replies to someone, the content gets a reply prefix and
 * the reply name is colored. Tapping a row opens ArticleCommentDetailActivity for that comment.
 */
package patriarch.article.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.eldevio.common.widget.img.ImageLoaderEngine
import com.eldevio.common.widget.recyclerview.BaseAdapter
import com.eldevio.common.widget.txt.CSSTextView
import com.eldevio.common.widget.txt.emoji.EmojiUtils
import patriarch.R
import patriarch.article.mvp.model.LatestCommentMessageModel
import patriarch.article.ui.ArticleCommentDetailActivity

/**
 * Row views come from recycler_view_article_replay_item, and BaseAdapter passes each row's model
 * to onBindDataViewHolder.
 */
class ArticleCommentSetAdapter(context: Context) : BaseAdapter<LatestCommentMessageModel, ArticleCommentSetAdapter.Companion.ViewHolder>(context) {
    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cWidget: ConstraintLayout = itemView.findViewById(R.id.c_widget)
            val imgReplyHeader: ImageView = itemView.findViewById(R.id.img_replay_header)
            val tvReplayName: TextView = itemView.findViewById(R.id.tv_replay_name)
            val cssTvInfo: CSSTextView = itemView.findViewById(R.id.css_tv_info)
            val imgSubject: ImageView = itemView.findViewById(R.id.img_subject)
            val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        }
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.recycler_view_article_replay_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every view access goes through ?., so a null holder or model leaves the row's views as they
     * were instead of throwing.
     */
    override fun onBindDataViewHolder(holder: ViewHolder?, position: Int, d: LatestCommentMessageModel?) {
        ImageLoaderEngine.getInstance().displayCircularImage(d?.creatorHeadPhoto, holder?.imgReplyHeader)
        ImageLoaderEngine.getInstance().displayFilletImage(d?.commentObjectCoverImg, holder?.imgSubject, 5)
        holder?.tvReplayName?.text = d?.creatorName
        val replyName = d?.replyToName
        // A null or empty replyToName counts as no reply, so the row shows only the decoded
        // comment text.
        val content = if (replyName != null && replyName.isNotEmpty()) {
            "回复了${replyName}:${EmojiUtils.getDecodeEmojiStr(d?.commentContent)}"
        } else {
            EmojiUtils.getDecodeEmojiStr(d?.commentContent)
        }
        holder?.cssTvInfo?.text = content
        if (replyName != null && replyName.isNotEmpty()) {
            // This runs after the text is assigned and gets the same reply name that was put into
            // the prefix, with a fixed color.
            holder?.cssTvInfo?.setTextArrColorLast(replyName, Color.parseColor("#52618A"))
        }
        holder?.tvDate?.text = d?.creatorTime
        // The listener captures this bind's model, so each rebind replaces it. The commented
        // object's id goes in as ARTICLE_ID, next to the comment's own id.
        holder?.cWidget?.setOnClickListener {
            val intent = Intent(mContext, ArticleCommentDetailActivity::class.java)
                .putExtra("ARTICLE_ID", d?.commentObjectId)
                .putExtra("COMMENT_ID", d?.commentId)

            mContext.startActivity(intent)
        }
    }
}
