/*
 * Declares the operations for a teaching-resource screen. These load details for a resource,
 * course, picture book and course usage, like and unlike resources, and recommend, unrecommend and
 * list comments.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.persenter

import patriarch.parentswork.widget.child.recommend_draw.mvp.model.AddCommentV4Model
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.AddGoodV4Entity

interface ITeachingResourcesPresenter {
    fun getResourceDetail(resourceId: String )

    fun getCourseInfo(courseId: String , userId: String )

    fun getDrawBookDetail(resourceId: String )

    fun getCourseUsage(courseId: String )

    /**
     * Here userId comes before the second id, unlike getCourseInfo. Both are plain Strings, so
     * swapping them still compiles.
     */
    fun getSingleDrawbook(userId: String , bookId: String )
    //资源点赞
    fun addGood(model: AddGoodV4Entity)
    // 资源取消点赞
    fun delGood(model: AddGoodV4Entity)
    // 推荐评论的点赞
    fun recommendGood(commentId: String , userId: String )
    //  推荐文章
    fun recommendArticle(data: AddCommentV4Model )
    //取消Wo推荐的评论接口
    fun delRecommend(commentId: String , userId: String , isOneCommentLevel: Boolean )
    // 推荐文章的列表
    fun getCommentList(objectId: String, userId: String, orderType: Int , lastId: String, onePageNum: Int )


}
