package patriarch.article.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 最新评论消息
 * */
data class LatestCommentMessageModel(

    //评论ID
    @SerializedName("CommentId") var commentId:String,

    //创建人
    @SerializedName("CreatorName") var creatorName:String,

    //创建人头像
    @SerializedName("CreatorHeadPhoto") var creatorHeadPhoto:String,

    //创建时间
    @SerializedName("CreatorTime") var creatorTime:String,

    //评论内容
    @SerializedName("CommentContent") var commentContent:String,

    //评论对象ID
    @SerializedName("CommentObjectId") var commentObjectId:String,

    //评论对象封面图
    @SerializedName("CommentObjectCoverImg") var commentObjectCoverImg:String,

    //回复名字
    @SerializedName("ReplyToName") var replyToName:String,

    //评论对象类型
    var CommentObjectType:Int,

    //是否是视频
    var IsVideo:Int

)
