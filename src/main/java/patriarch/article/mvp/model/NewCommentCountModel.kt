package patriarch.article.mvp.model

/**
 * 最新评论数量
 * */
data class NewCommentCountModel(

    //评论人头像
    var HeadPhoto:String,

    //评论数量
    var CommentCount:Int
)
