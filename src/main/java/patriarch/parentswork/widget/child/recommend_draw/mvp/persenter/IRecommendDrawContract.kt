/*
 * Defines the view and presenter pair for the school picture-book list. The presenter's
 * getSchoolDrawBook takes filters and paging, and results come back through the view's method of
 * the same name as a nullable list plus the loading-more flag.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.persenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import java.util.ArrayList

import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookModel

interface IRecommendDrawContract {
    interface IRecommendDrawView : IBaseLoadingView {
        fun getSchoolDrawBook(drawBookModelSet: ArrayList<DrawBookModel>?, loadingMore: Boolean)
    }

    interface IRecommendDrawPresenter {
        fun getSchoolDrawBook(classId: String, sourceType: Int, searchKey: String? , orderType: Int , isEpidemic: Int , page: Int, pageSize: Int, isLoadingMore: Boolean)
    }
}
