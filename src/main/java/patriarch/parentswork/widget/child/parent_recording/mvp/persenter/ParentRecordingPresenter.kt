/*
 * Fetches one page of record activities over HTTP and hands the Gson-parsed list to the attached
 * view. The request runs through the base presenter's mIIOModel, and XRequestCallBack delivers the
 * response body to onXSuccess. There the body is decoded with the type token, so that Gson builds
 * StudentStudyRecordModel elements.
 */
package patriarch.parentswork.widget.child.parent_recording.mvp.persenter

import android.content.Context

import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.lidroid.xutils.exception.HttpException

import patriarch.parentswork.widget.child.model.StudentStudyRecordModel
import patriarch.parentswork.widget.child.parent_recording.ParentRecordingMethod
import patriarch.parentswork.widget.child.parent_recording.mvp.persenter.IParentRecordingContract.IParentRecordingPresenter
import patriarch.parentswork.widget.child.parent_recording.mvp.persenter.IParentRecordingContract.IParentRecordingView

class ParentRecordingPresenter(context: Context) : BasePresenter<IParentRecordingView>(context), IParentRecordingPresenter {

    override fun getRecordActivityList(studentId: String, page: Int, pageSize: Int, isLoadingMore: Boolean) {
        var url = ParentRecordingMethod.getRecordActivityList(studentId, page, pageSize)
        mIIOModel.getNetRequest(url,object :XRequestCallBack(mContext){
            override fun onXNetErrorInformation(status: Int) {
                super.onXNetErrorInformation(status)
            }

            override fun onXSuccess(data: String?) {
                // A null body or a JSON null gives a null list, which the view's handler then
                // ignores.
                var studentStudyRecordModels = mGson.fromJson<ArrayList<StudentStudyRecordModel>>(
                    data, StudentStudyRecordListTypeToken().type
                )
                // isLoadingMore does not change the request; it is only handed back so the view
                // knows whether to append or replace.
                getAttachView().getRecordActivityList(studentStudyRecordModels,isLoadingMore)

            }

            override fun onFailure(error: HttpException?, msg: String?) {
                super.onFailure(error, msg)
            }
        })
    }
}
