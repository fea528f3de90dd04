/*
 * Loads one page of class resource groups and hands it to the attached view. The presenter builds
 * the request through CornerShareMethod with the caller's filter, sort and paging arguments. It
 * then sends the request with mIIOModel. On success, mGson parses the response into a list, which
 * is passed to the view along with the caller's isLoadingMore flag.
 */
package patriarch.parentswork.widget.child.corner_share.mvp.persenter

import android.content.Context

import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.lidroid.xutils.exception.HttpException

import patriarch.parentswork.widget.child.corner_share.CornerShareMethod
import patriarch.parentswork.widget.child.model.ClassResourceGroupModel

class CornerSharePresenter(context: Context) : BasePresenter<ICornerShareContract.ICornerShareView>(context),
        ICornerShareContract.ICornerSharePresenter{
    override fun getClassResourceGroupList(
        classId: String,
        sourceType: Int,
        searchKey: String?,
        orderType: Int,
        isEpidemic: Int,
        page: Int,
        pageSize: Int,
        isLoadingMore: Boolean
    ) {
        val classResourceGroupList = CornerShareMethod.getClassResourceGroupList(
            classId, sourceType, searchKey, orderType,
            isEpidemic, page, pageSize
        );
        mIIOModel.getNetRequest(
            classResourceGroupList,
            object : XRequestCallBack(mContext) {
                override fun onXSuccess(data: String?) {
                    // Gson takes the generic type from the TypeToken subclass, because a plain
                    // class literal would lose the list's element type. A null data string makes
                    // fromJson return null, and the view's nullable parameter accepts that.
                    val memberSet = mGson.fromJson<ArrayList<ClassResourceGroupModel>>(data, ClassResourceGroupListTypeToken().type);
                    // isLoadingMore is passed through unchanged from the caller.
                    getAttachView().getClassResourceGroupList(memberSet, isLoadingMore);
                }

                // Both failure overrides only call super, so errors are handled by
                // XRequestCallBack. The view gets no list callback in these cases.
                override fun onXNetErrorInformation(status: Int) {
                    super.onXNetErrorInformation(status)
                }

                override fun onFailure(error: HttpException?, msg: String?) {
                    super.onFailure(error, msg)
                }
            })
    }
}
