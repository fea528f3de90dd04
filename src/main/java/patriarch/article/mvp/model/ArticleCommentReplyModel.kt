package patriarch.article.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 评论的回复
 * */
data class ArticleCommentReplyModel(

    //评论ID
    @SerializedName("CommentId") var commentId:String,

    //创建人姓名
    @SerializedName("CreatorName") var creatorName:String,

    //创建时间
    @SerializedName("CreatorTime") var creatorTime:String,

    //评论内容
    @SerializedName("CommentContent") var commentContent:String,

    //评论回复给谁的名字
    var ReplyToName:String,

    //评论删除标识
    @SerializedName("CanDelete") var canDelete:Int
)
