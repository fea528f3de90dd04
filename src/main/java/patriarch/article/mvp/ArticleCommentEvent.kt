/*
 * Names the kinds of article-comment change and wraps one, with an optional payload, as an event.
 */
package patriarch.article.mvp

const val ARTICLE_COMMENT_GOOD = "ARTICLE_COMMENT_GOOD"
/**
 * 发表新留言
 */
const val ARTICLE_COMMENT_ADD = "ARTICLE_COMMENT_ADD"
/**
 * 删除留言
 */
const val ARTICLE_COMMENT_DEL = "ARTICLE_COMMENT_DEL"
data class ArticleCommentEvent(var type: String, var any: Any? = null)
