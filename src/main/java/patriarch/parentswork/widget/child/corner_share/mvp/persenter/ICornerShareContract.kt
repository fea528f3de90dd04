/*
 * Defines the presenter/view pair for loading class resource groups. The presenter takes filter,
 * sort and paging arguments. The view receives the parsed list together with the caller's
 * isLoadingMore flag.
 */
package patriarch.parentswork.widget.child.corner_share.mvp.persenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import patriarch.parentswork.widget.child.model.ClassResourceGroupModel

interface ICornerShareContract {
    interface ICornerSharePresenter {
        /**
         * isLoadingMore defaults to false, so callers that omit it are treated as a first load.
         */
        fun getClassResourceGroupList(
            classId: String,
            sourceType: Int,
            searchKey: String?,
            orderType: Int,
            isEpidemic: Int,
            page: Int,
            pageSize: Int,
            isLoadingMore: Boolean = false
        );
    }

    interface ICornerShareView : IBaseLoadingView {
        /**
         * The list is nullable because the presenter forwards whatever Gson returns.
         */
        fun getClassResourceGroupList(classResourceGroupModelSet: java.util.ArrayList<ClassResourceGroupModel>?, isLoadingMore: Boolean = false);
    }
}
