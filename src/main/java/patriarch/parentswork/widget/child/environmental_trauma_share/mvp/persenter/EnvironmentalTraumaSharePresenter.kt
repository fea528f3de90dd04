/*
 * Requests a class's resource group list and hands the parsed result to the attached view. The URL
 * is built from the query and paging arguments and fetched through the base presenter's network
 * model. On success, Gson turns the JSON body into a list of ClassResourceGroupModel, and that
 * list goes to the view with the caller's isLoadingMore flag so the view can append or replace.
 * The error callbacks only defer to the XRequestCallBack defaults.
 */
package patriarch.parentswork.widget.child.environmental_trauma_share.mvp.persenter

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.lidroid.xutils.exception.HttpException

import patriarch.parentswork.widget.child.environmental_trauma_share.EnvironmentalTraumaShareMethod
import patriarch.parentswork.widget.child.model.ClassResourceGroupModel

class EnvironmentalTraumaSharePresenter(context: Context) :
    BasePresenter<IEnvironmentalTraumaShareContract.IEnvironmentalTraumaShareView?>(context),
    IEnvironmentalTraumaShareContract.IEnvironmentalTraumaSharePresenter {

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
        // isEpidemic is always sent as 0 for this list
        val url = EnvironmentalTraumaShareMethod.getClassResourceGroupList(
            classId,
            sourceType,
            searchKey,
            orderType,
            0,
            page,
            pageSize
        )
        // The response is handled only in the callback below; this method returns nothing and
        // keeps no state between calls.
        mIIOModel.getNetRequest(
            url,
            object : XRequestCallBack(
                mContext,
            ) {
                override fun onXSuccess(data: String) {
                    // The TypeToken keeps the generic element type that a plain class literal
                    // would lose; if the body is the JSON literal null, Gson returns null, which
                    // the view's nullable parameter accepts.
                    val classResourceGroupModelSet = mGson.fromJson<ArrayList<ClassResourceGroupModel?>>(
                        data,
                        object : TypeToken<ArrayList<ClassResourceGroupModel>>() {
                        }.type
                    )
                    (attachView as IEnvironmentalTraumaShareContract.IEnvironmentalTraumaShareView)
                        .getClassResourceGroupList(classResourceGroupModelSet, isLoadingMore)
                }

                // Only the base handling runs, so the view receives no extra notice of status
                // errors here.
                override fun onXNetErrorInformation(status: Int) {
                    super.onXNetErrorInformation(status)
                }

                // Transport failures are likewise left to the base callback.
                override fun onFailure(error: HttpException?, msg: String?) {
                    super.onFailure(error, msg)
                }
            })
    }
}
