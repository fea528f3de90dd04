/*
 * Holds one article comment as parsed from JSON: its article's title and cover, the comment's
 * author, time, text, like count, flags and its replies.
 */
package patriarch.article.mvp.model

import com.google.gson.annotations.SerializedName

data class ArticleCommentDetailModel(@SerializedName("ArticleTitle") var articleTitle: String,
                                     @SerializedName("ArticleCoverImg") var articleCoverImg: String,
                                     @SerializedName("CommentId") var commentId: String,
                                     @SerializedName("CreatorName") var creatorName: String,
                                     @SerializedName("CreatorHeadPhoto") var creatorHeadPhoto: String,
                                     @SerializedName("CreatorTime") var creatorTime: String,
                                     @SerializedName("CommentContent") var commentContent: String,
                                     @SerializedName("GoodNum") var goodNum: Int,
                                     @SerializedName("IsGood") var isGood: Int,
                                     @SerializedName("CanDelete") var canDelete : Int,
                                     @SerializedName("ReplyList") var replyList: List<ArticleCommentReplyModel>)
