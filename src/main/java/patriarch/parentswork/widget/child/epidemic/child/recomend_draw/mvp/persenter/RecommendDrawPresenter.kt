/*
 * Turns the picture-book filter and paging arguments into a request URL with EpidemicMethod and
 * sends it through the inherited network model. On success, the JSON text is parsed into
 * DrawBookModel objects and handed to the attached view, together with the caller's isLoadingMore
 * flag. The view can then either append the items or replace its list.
 */
package patriarch.parentswork.widget.child.epidemic.child.recomend_draw.mvp.persenter

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.lidroid.xutils.exception.HttpException

import java.util.ArrayList

import patriarch.parentswork.widget.child.epidemic.child.EpidemicMethod
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookModel

class RecommendDrawPresenter(context: Context) :
    BasePresenter<IRecommendDrawContract.IRecommendDrawView>(context),
    IRecommendDrawContract.IRecommendDrawPresenter {

    override fun getSchoolDrawBook(
        classId: String,
        sourceType: Int,
        searchKey: String?,
        orderType: Int,
        isEpidemic: Int,
        page: Int,
        pageSize: Int,
        isLoadingMore: Boolean
    ) {
        val url = EpidemicMethod.getSchoolDrawBook(
            classId,
            sourceType,
            searchKey,
            orderType,
            isEpidemic,
            page,
            pageSize
        )
        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // Gson needs the anonymous TypeToken subclass to keep the ArrayList<DrawBookModel>
                // element type at runtime. The cast below assumes an IRecommendDrawView is
                // attached by the time the response arrives.
                val drawBookModelSet =
                    mGson.fromJson<ArrayList<DrawBookModel>>(data, object : TypeToken<ArrayList<DrawBookModel>>() {}.type)
                (getAttachView() as IRecommendDrawContract.IRecommendDrawView).getSchoolDrawBook(
                    drawBookModelSet,
                    isLoadingMore
                )
            }

            override fun onXNetErrorInformation(status: Int) {
                super.onXNetErrorInformation(status)
            }

            override fun onFailure(error: HttpException?, msg: String?) {
                super.onFailure(error, msg)
            }
        })
    }
}
