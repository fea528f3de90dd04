package patriarch.parentswork.widget.child.epidemic.child.recomend_draw.mvp.persenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import java.util.ArrayList

import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookModel

/**
 * Contract for the recommended draw-book screen: the presenter fetches one page of school draw
 * books and hands the parsed list back to the view.
 */
interface IRecommendDrawContract {

    /**
     * loadingMore echoes the flag given to the presenter's request, so the view can tell an
     * appended page from a fresh load.
     */
    interface IRecommendDrawView : IBaseLoadingView {
        /**
         * @param loadingMore 这个回调是否是加载更多的数据
         */
        fun getSchoolDrawBook(
            drawBookModelSet: ArrayList<DrawBookModel>,
            loadingMore: Boolean
        )
    }

    interface IRecommendDrawPresenter {

        /**
         *
         * 获取校园绘本
         *
         * @param classId 班级id
         * @param sourceType 来源
         * @param searchKey 关键字
         * @param orderType 排序（0 表示时间升序，1表示时间倒序)
         * @param isEpidemic 是否是疫情
         * @param page 页码
         * @param pageSize 每页数量
         * @param isLoadingMore 是否需要加载更多数据
         */
        fun getSchoolDrawBook(
            classId: String,
            sourceType: Int,
            searchKey: String?,
            orderType: Int,
            isEpidemic: Int,
            page: Int,
            pageSize: Int,
            isLoadingMore: Boolean
        )

    }

}
