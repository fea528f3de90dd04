/*
 * Declares the contract for a recommended course list: the presenter takes class, source, search,
 * order, flag and paging arguments, and the view receives the parsed list with the same load-more
 * flag.
 */
package patriarch.parentswork.widget.child.recommend_course.mvp.persenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import patriarch.parentswork.widget.child.model.CourseListModel

/**
 * Description:  家长端视频学习
 */
interface IRecommendCourseContract {
    interface IRecommendCoursePresenter {
        fun getRecommendCourseList(classId: String, sourceType: Int, searchKey: String?, orderType: Int, isEpidemic: Int,
                                   page: Int, pageSize: Int, isLoadingMore: Boolean)
    }

    interface IRecommendCourseView : IBaseLoadingView {
        fun getRecommendCourseList(courseListModelSet: ArrayList<CourseListModel>?, loadingMore: Boolean)
    }
}
