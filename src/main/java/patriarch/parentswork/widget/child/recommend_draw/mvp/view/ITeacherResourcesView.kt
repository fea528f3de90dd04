/*
 * Declares the callbacks a view implements to receive results: each method returns nothing and
 * takes a value or an outcome flag, so despite the get- names, the implementer receives data
 * rather than fetching it. Loading and error handling come from IBaseLoadingView.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.view

import patriarch.familytasks.mvp.view.IBaseLoadingView
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CommentV4Model
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CourseInfoModelDetail
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CourseUseMode
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookResourceInfoModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawbookListModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.ResourceDetailModel

interface ITeacherResourcesView : IBaseLoadingView{

    /**
     * This model argument and the others in this interface are nullable, so an implementer must
     * handle a null result.
     */
    fun getResourceDetail(data: ResourceDetailModel?)

    fun getCommentList(commentList: MutableList<CommentV4Model>?)

    fun isRecommend(success: Boolean)

    fun getCourseUsage(model: CourseUseMode?)

    fun getDrawBookDetail(data: DrawBookResourceInfoModel?)

    /**
     * The Boolean-only methods carry just the outcome, with no identifier of the item acted on.
     */
    fun addGood(success: Boolean)

    fun delGood(success: Boolean)

    /**
     * Besides the outcome, passes back the userId and isOneCommentLevel the call was made with.
     */
    fun delRecommend(success: Boolean, userId: String, isOneCommentLevel: Boolean)

    fun getCourseInfo(data: CourseInfoModelDetail?)

    /**
     * 评论推荐
     */
    fun recommendClick(isSuccess: Boolean, commentId: String)
    /**
     * 绘本单图资源
     */
    fun getSingleDrawbook(book: DrawbookListModel?)
}
