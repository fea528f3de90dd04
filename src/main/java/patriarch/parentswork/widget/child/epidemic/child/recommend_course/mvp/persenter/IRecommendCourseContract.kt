/*
 * Defines how a recommended-course view and its presenter talk to each other. The view asks the
 * presenter for one page of courses, and the presenter hands the parsed list back to the view.
 */
package patriarch.parentswork.widget.child.epidemic.child.recommend_course.mvp.persenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import java.util.ArrayList

import patriarch.parentswork.widget.child.model.CourseListModel

/**
 *Description: 推荐课程契约类
 */
interface IRecommendCourseContract {

    //p对v操作的接口
    interface IRecommendCourseView: IBaseLoadingView {
        /**
         * Receives the parsed list, which may be null, along with the loading-more flag the
         * request was made with.
         */
        fun getRecommendCourseList(
            courseListModelSet: ArrayList<CourseListModel>?,
            loadingMore: Boolean
        )
    }

    //v对p操作的接口
    interface IRecommendCoursePresenter {
        /**
         * Takes the filter, sort and paging values for one request. isLoadingMore is not sent with
         * the request but is passed back to the view.
         */
        fun getRecommendCourseList(
            classId: String,
            sourceType: Int,
            searchKey: String?,
            orderType: Int,
            isEpidemic: Int,
            page: Int,
            pageSize: Int,
            isLoadingMore: Boolean,
        )
    }

}
