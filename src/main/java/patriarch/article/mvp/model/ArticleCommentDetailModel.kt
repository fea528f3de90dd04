package patriarch.article.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are non-null; IsGood and CanDelete are Int values rather than Boolean, so callers
 * compare them as numbers.
 */
data class ArticleCommentDetailModel(var ArticleTitle: String,
                                     var ArticleCoverImg: String,
                                     var CommentId: String,
                                     var CreatorName: String,
                                     var CreatorHeadPhoto: String,
                                     var CreatorTime: String,
                                     @SerializedName("CommentContent") var commentContent: String,
                                     var GoodNum: Int,
                                     var IsGood: Int,
                                     @SerializedName("CanDelete") var canDelete : Int,
                                     var ReplyList: List<ArticleCommentReplyModel>)
