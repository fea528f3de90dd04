/*
 * Gives every method of ITeacherResourcesView an empty body, along with the loading and error
 * methods it overrides from IBaseLoadingView. A subclass or anonymous object can then override
 * only the callbacks it needs and inherit no-ops for the rest.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.view

import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CommentV4Model
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CourseInfoModelDetail
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.CourseUseMode
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookResourceInfoModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawbookListModel
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.ResourceDetailModel

open class TeacherResourcesView : ITeacherResourcesView {


    /**
     * The two loading-dialog overloads and the hide call do nothing here, so a subclass that shows
     * progress must also override hideLoadingProgressDialog or the dialog is never dismissed.
     */
    override fun showLoadingProgressDialog() {

    }

    override fun showLoadingProgressDialog(progress: String?) {
    }

    override fun hideLoadingProgressDialog() {
    }
    /**
     * Errors passed here are ignored unless a subclass overrides this method.
     */
    override fun onError(errorMsg: String?) {
    }

    override fun getResourceDetail(data: ResourceDetailModel?) {
    }

    override fun getCommentList(commentList: MutableList<CommentV4Model>?) {
    }

    override fun isRecommend(success: Boolean) {
    }
    override fun getCourseUsage(model: CourseUseMode?) {
    }

    override fun getDrawBookDetail(data: DrawBookResourceInfoModel?) {
    }

    override fun addGood(success: Boolean) {
    }

    override fun delGood(success: Boolean) {
    }

    override fun delRecommend(success: Boolean, userId: String, isOneCommentLevel:Boolean) {
    }

    override fun getCourseInfo(data: CourseInfoModelDetail?) {
    }

    override fun recommendClick(isSuccess: Boolean, commentId: String) {
    }

    override fun getSingleDrawbook(book: DrawbookListModel?) {
    }

}
