/*
 * Fetches one page of recommended courses and passes it to the attached view. EpidemicMethod
 * builds the request from the filter and paging arguments, and the base presenter's mIIOModel
 * sends it. On success, mGson parses the JSON string into a list of CourseListModel before the
 * view callback runs; the failure callbacks only defer to the base callback.
 */
package patriarch.parentswork.widget.child.epidemic.child.recommend_course.mvp.persenter

import android.content.Context

import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.google.gson.reflect.TypeToken
import com.lidroid.xutils.exception.HttpException

import patriarch.parentswork.widget.child.epidemic.child.EpidemicMethod
import patriarch.parentswork.widget.child.model.CourseListModel

/**
 *Description:推荐课程具体实现
 */
class RecommendCoursePresenter(context: Context) :
    BasePresenter<IRecommendCourseContract.IRecommendCourseView>(context),
    IRecommendCourseContract.IRecommendCoursePresenter {

    override fun getRecommendCourseList(
        classId: String,
        sourceType: Int,
        searchKey: String?,
        orderType: Int,
        isEpidemic: Int,
        page: Int,
        pageSize: Int,
        isLoadingMore: Boolean,
    ) {
        // Every argument except isLoadingMore goes into the request; the closure keeps the flag
        // for the success callback.
        val recommendCourseList =
            EpidemicMethod.getRecommendCourseList(
                classId,
                sourceType,
                searchKey,
                orderType,
                isEpidemic,
                page,
                pageSize
            )
        mIIOModel.getNetRequest(
            recommendCourseList,
            object : XRequestCallBack(mContext) {
                override fun onXSuccess(data: String?) {
                    // The anonymous TypeToken keeps the generic element type, so Gson builds
                    // CourseListModel entries rather than untyped maps; a null data string gives a
                    // null list.
                    val courseList = mGson.fromJson<ArrayList<CourseListModel>>(
                        data,
                        object : TypeToken<ArrayList<CourseListModel>>() {}.type
                    )
                    // The flag from the original call is passed on unchanged, so the view gets
                    // back the same value it asked with.
                    getAttachView().getRecommendCourseList(courseList, isLoadingMore)
                }

                // Both error overrides only call the base callback, so any error handling comes
                // from XRequestCallBack.
                override fun onFailure(error: HttpException, msg: String) {
                    super.onFailure(error, msg)
                }

                override fun onXNetErrorInformation(status: Int) {
                    super.onXNetErrorInformation(status)
                }
            })
    }



}
