package patriarch.article.mvp.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 评论列表项
 * */
data class NewsCommentListModel(

    //评论ID
    @SerializedName("Id") var id:String,

    //用户姓名
    @SerializedName("UserName") var userName:String,

    //头像
    @SerializedName("HeadPhoto") var headPhoto:String,

    //评论内容
    @SerializedName("Content") var content:String,

    //评论时间
    @SerializedName("AddDate") var addDate:String,

    //评论人ID
    var AdderId:String,

    //点赞数量
    @SerializedName("GoodNum") var goodNum:Int,

    //当前用户是否已点赞
    @SerializedName("IsGood") var isGood:Int,

    //评论管理标识
    var IsManage:Int,

    //被回复的名字
    var ReplyUserName:String,

    //被回复的ID
    var ReplyId:String,

    //子评论列表
    @SerializedName("ChildCommentList") var childCommentList:ArrayList<NewsCommentListModel>
)
