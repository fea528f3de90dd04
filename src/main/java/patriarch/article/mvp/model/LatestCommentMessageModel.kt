package patriarch.article.mvp.model

/**
 * 最新评论消息
 * */
data class LatestCommentMessageModel(

    //评论ID
    var CommentId:String,

    //创建人
    var CreatorName:String,

    //创建人头像
    var CreatorHeadPhoto:String,

    //创建时间
    var CreatorTime:String,

    //评论内容
    var CommentContent:String,

    //评论对象ID
    var CommentObjectId:String,

    //评论对象封面图
    var CommentObjectCoverImg:String,

    //回复名字
    var ReplyToName:String,

    //评论对象类型
    var CommentObjectType:Int,

    //是否是视频
    var IsVideo:Int

)
