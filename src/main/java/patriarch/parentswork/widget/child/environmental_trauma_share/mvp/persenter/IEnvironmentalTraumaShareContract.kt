/*
 * Contract for the class resource group list: the presenter takes class, filter, sort and paging
 * arguments, and the view receives the parsed list plus a flag telling it whether to append or
 * replace.
 */
package patriarch.parentswork.widget.child.environmental_trauma_share.mvp.persenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import patriarch.parentswork.widget.child.model.ClassResourceGroupModel

interface IEnvironmentalTraumaShareContract {
    interface IEnvironmentalTraumaShareView : IBaseLoadingView {
        fun getClassResourceGroupList(
            classResourceGroupModelSet: ArrayList<ClassResourceGroupModel?>?,
            isLoadingMore: Boolean = false
        )
    }

    interface IEnvironmentalTraumaSharePresenter {
        fun getClassResourceGroupList(
            classId: String,
            sourceType: Int, // 1:全部，2:绘本推荐，3:好课推荐
            searchKey: String?,
            orderType: Int,
            isEpidemic: Int, // 是否疫情期间
            page: Int,
            pageSize: Int,
            isLoadingMore: Boolean = false
        )
    }
}
