/*
 * Fetches a recommended course list over the network and hands it to the attached view.
 * RecommendCourseMethod builds the request string and mIIOModel.getNetRequest sends it. On
 * success, Gson parses the body into CourseListModel items, and the list goes to the view with the
 * caller's isLoadingMore flag so the view can append or replace. Network errors and failures get
 * only the base callback handling.
 */
package patriarch.parentswork.widget.child.recommend_course.mvp.persenter

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.lidroid.xutils.exception.HttpException

import patriarch.parentswork.widget.child.epidemic.child.recommend_course.mvp.persenter.IRecommendCourseContract as EpidemicRecommendCourseContract
import patriarch.parentswork.widget.child.model.CourseListModel
import patriarch.parentswork.widget.child.recommend_course.RecommendCourseMethod

/**
 * Description:  家长端视频学习
 */
class RecommendCoursePresenter(context: Context) :
        BasePresenter<EpidemicRecommendCourseContract.IRecommendCourseView>(context),
        EpidemicRecommendCourseContract.IRecommendCoursePresenter {

    override fun getRecommendCourseList(classId: String, sourceType: Int, searchKey: String?, orderType: Int, isEpidemic: Int,
                                        page: Int, pageSize: Int, isLoadingMore: Boolean) {
        val recommendCourseList: String = RecommendCourseMethod.getRecommendCourseList(classId, sourceType, searchKey,
                orderType, isEpidemic, page, pageSize)
        mIIOModel.getNetRequest(recommendCourseList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // The TypeToken keeps the generic element type, which would otherwise be erased. A
                // null body parses to a null list, and that null is passed on as is.
                val listSet: ArrayList<CourseListModel>? = mGson.fromJson(data,
                        object : TypeToken<java.util.ArrayList<CourseListModel>>() {}.type)
                // isLoadingMore is captured from the call, so each response carries the mode of
                // the request that produced it.
                attachView.getRecommendCourseList(listSet, isLoadingMore)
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
