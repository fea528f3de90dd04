/*
 * Loads the data for the course observation screen with three requests: semesters for a student,
 * plan weeks for a semester, and activity guide content for a week and a student. Each method
 * builds its request from ObservationMethod and sends it through mIIOModel only when a view is
 * attached. On success it turns the JSON text into a typed list and hands that list to the view
 * method with the same name. The presenter keeps no state between calls.
 */
package patriarch.observation.mvp.presenter

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import patriarch.model.StudentSemesterModel
import patriarch.observation.mvp.ObservationMethod
import patriarch.observation.mvp.model.ActivityGuideContentModel
import patriarch.observation.mvp.model.PlanWeekModel

class ObsCoursePresenter(context: Context) : BasePresenter<IObsContract.IObsCourseView>(context), IObsContract.IObsCoursePresenter {

    override fun getSemesterListByStudent(studentId: String?) {
        val semesterListByStudent = ObservationMethod.getSemesterListByStudent(studentId)
        // The request is built before this check but is sent only when a view is attached. The
        // callback reads attachView again when the reply arrives.
        if (attachView == null) return
        mIIOModel.getNetRequest(semesterListByStudent, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // The TypeToken keeps the element type at run time. With a plain ArrayList class,
                // Gson would fill the list with its generic map objects instead of
                // StudentSemesterModel.
                val studentSemesterModel  = mGson.fromJson<ArrayList<StudentSemesterModel>>(data, object: TypeToken<ArrayList<StudentSemesterModel>>(){}.type ) as ArrayList<StudentSemesterModel>
                attachView.getSemesterListByStudent(studentSemesterModel)
            }
        })
    }

    override fun getPlanWeekList(semesterId: String?) {
        val planWeekList = ObservationMethod.getPlanWeekList(semesterId)
        if (attachView == null) return
        mIIOModel.getNetRequest(planWeekList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // This uses the same parsing as the semester list, with PlanWeekModel as the
                // element type.
                val list  = mGson.fromJson<ArrayList<PlanWeekModel>>(data, object: TypeToken<ArrayList<PlanWeekModel>>(){}.type ) as ArrayList<PlanWeekModel>
                attachView.getPlanWeekList(list)
            }
        })
    }

    override fun getActivityGuideContentList(weekId: String?, studentId: String?) {
        val activityGuideContentList = ObservationMethod.getActivityGuideContentList(weekId,studentId)
        if (attachView == null) return
        mIIOModel.getNetRequest(activityGuideContentList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                val list = mGson.fromJson<ArrayList<ActivityGuideContentModel>>(data, object : TypeToken<ArrayList<ActivityGuideContentModel>>() {}.type) as ArrayList<ActivityGuideContentModel>
                // The parsed list goes to the view as is, with no filtering or sorting.
                attachView.getActivityGuideContentList(list)
            }
        })
    }

}
