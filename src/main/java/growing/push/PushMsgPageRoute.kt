/*
 * Opens the screen that a push notification about a comment points to, choosing the activity by
 * alert type and passing the object id as an extra. Article comments also carry the comment id.
 * Each intent gets FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not an
 * activity. A null id, or an alert type not listed such as 2, starts nothing.
 */
package growing.push

import android.content.Context
import android.content.Intent

import kotlin.jvm.JvmStatic

import patriarch.article.ui.ArticleCommentDetailActivity
import patriarch.common.browse.CommentActivity
import patriarch.notice.NoticeDynamicDetailActivity

object PushMsgPageRoute {
    /**
     * 评论跳转
     */
    @JvmStatic
    fun routeComment(context: Context, objectId: String?, commentId: String?, alertType: Int) {
        // Both ids are required, even though only alert type 3 puts commentId into its intent.
        if (objectId == null) return
        if (commentId == null) return

        when (alertType) {
            // Types 0 and 1 open the same notice detail screen, keyed only by objectId.
            0, 1 -> {
                val alertIntent = Intent(context, NoticeDynamicDetailActivity::class.java).putExtra(
                    "NOTICE_ID",
                    objectId
                )
                context.startActivity(alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            // Opens the article comment detail with both ids and FROM_TYPE set to 1.
            3 -> {
                val articleIntent =
                    Intent(context, ArticleCommentDetailActivity::class.java).putExtra(
                        "ARTICLE_ID",
                        objectId
                    ).putExtra("COMMENT_ID", commentId)
                        .putExtra("FROM_TYPE", 1)
                context.startActivity(articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            4 -> {
                val alertReplayIntent = Intent(context, CommentActivity::class.java)
                alertReplayIntent.putExtra("is_from_alert", true)
                alertReplayIntent.putExtra("dynamic_id", objectId)
                context.startActivity(alertReplayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            // Matches type 4 except for the boolean extra key, so CommentActivity tells the two
            // cases apart by which flag is present.
            5 -> {
                val alertClassIntent = Intent(context, CommentActivity::class.java)
                alertClassIntent.putExtra("is_from_alert_class", true)
                alertClassIntent.putExtra("dynamic_id", objectId)
                context.startActivity(alertClassIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
