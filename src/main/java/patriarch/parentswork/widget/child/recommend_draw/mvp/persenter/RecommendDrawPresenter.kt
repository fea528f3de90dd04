/*
 * Fetches one page of school picture books and gives the parsed list to the attached view. The
 * request is built by RecommendDrawMethod and sent through mIIOModel, and the callback parses the
 * response with Gson.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.persenter

import android.content.Context

import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.lidroid.xutils.exception.HttpException

import java.util.ArrayList

import patriarch.parentswork.widget.child.recommend_draw.RecommendDrawMethod
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookModel

class RecommendDrawPresenter(context: Context) : BasePresenter<IRecommendDrawContract.IRecommendDrawView>(context), IRecommendDrawContract.IRecommendDrawPresenter {
    override fun getSchoolDrawBook(classId: String, sourceType: Int, searchKey: String? , orderType: Int , isEpidemic: Int , page: Int, pageSize: Int, isLoadingMore: Boolean) {
        mIIOModel.getNetRequest(RecommendDrawMethod.getSchoolDrawBook( classId = classId, sourceType = sourceType , searchKey = searchKey ,
                orderType = orderType , isEpidemic = isEpidemic ,  page = page, pageSize = pageSize), object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // The TypeToken subclass keeps the full generic type that erasure would drop, so
                // Gson builds DrawBookModel elements. A null response string gives a null list.
                val drawBookModelSet: ArrayList<DrawBookModel>? =
                        mGson.fromJson(data, DrawBookModelListType().type)
                // isLoadingMore is not sent with the request; it is handed back to the view
                // unchanged.
                getAttachView().getSchoolDrawBook(drawBookModelSet , isLoadingMore)
            }

            // The failure paths only run the base handling, so the view's getSchoolDrawBook is not
            // called.
            override fun onXNetErrorInformation(status: Int) {
                super.onXNetErrorInformation(status)
            }

            override fun onFailure(error: HttpException?, msg: String?) {
                super.onFailure(error, msg)
            }
        })
    }
}
