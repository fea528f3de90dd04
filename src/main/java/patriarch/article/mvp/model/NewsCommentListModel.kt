package patriarch.article.mvp.model

import java.util.ArrayList

/**
 * 评论列表项
 * */
data class NewsCommentListModel(

    //评论ID
    var Id:String,

    //用户姓名
    var UserName:String,

    //头像
    var HeadPhoto:String,

    //评论内容
    var Content:String,

    //评论时间
    var AddDate:String,

    //评论人ID
    var AdderId:String,

    //点赞数量
    var GoodNum:Int,

    //当前用户是否已点赞
    var IsGood:Int,

    //评论管理标识
    var IsManage:Int,

    //被回复的名字
    var ReplyUserName:String,

    //被回复的ID
    var ReplyId:String,

    //子评论列表
    var ChildCommentList:ArrayList<NewsCommentListModel>
)
