package patriarch.article.mvp.model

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
                                     var CommentContent: String,
                                     var GoodNum: Int,
                                     var IsGood: Int,
                                     var CanDelete : Int,
                                     var ReplyList: List<ArticleCommentReplyModel>)
