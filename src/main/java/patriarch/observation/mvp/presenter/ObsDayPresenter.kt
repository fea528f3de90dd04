/*
 * Loads the lists for the daily observation screen: ability guide content for a student, the
 * months available to a class, and sentiment guide content for a student and a month. Each method
 * follows one path. ObservationMethod builds the request, nothing is sent without an attached
 * view, and mIIOModel performs it. The JSON reply is then parsed with a TypeToken into a list for
 * the matching IObsDayView callback.
 */
package patriarch.observation.mvp.presenter

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import patriarch.observation.mvp.ObservationMethod
import patriarch.observation.mvp.model.AbilityFieldModel
import patriarch.observation.mvp.model.AvailableSemesterModel

class ObsDayPresenter(context: Context) : BasePresenter<IObsContract.IObsDayView>(context), IObsContract.IObsDayPresenter {

    override fun getAbilityGuideContentList(studentId: String) {
        val abilityGuideContentList = ObservationMethod.getAbilityGuideContentList(studentId)
        if (attachView == null) return
        mIIOModel.getNetRequest(abilityGuideContentList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                val list  = mGson.fromJson<ArrayList<AbilityFieldModel>>(data, object : TypeToken<ArrayList<AbilityFieldModel>>(){}.type) as ArrayList<AbilityFieldModel>
                attachView.getAbilityGuideContentList(list)
            }
        })
    }

    /**
     * 获取所教班级的可用的月份列表
     */
    override fun getAvailableMonthList(classId: String?) {
        val availableMonthList = ObservationMethod.getAvailableMonthList(classId)
        if (attachView == null) return
        mIIOModel.getNetRequest(availableMonthList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // Month entries are parsed as AvailableSemesterModel, the type that the view
                // callback expects.
                val list  = mGson.fromJson<ArrayList<AvailableSemesterModel>>(data, object : TypeToken<ArrayList<AvailableSemesterModel>>(){}.type) as ArrayList<AvailableSemesterModel>
                attachView.getAvailableMonthList(list)
            }
        })
    }

    /**
     * monthKey is passed along with the student id. A null for either one goes to the request
     * builder unchanged.
     */
    override fun getSentimentGuideContentList(studentId: String?, monthKey: String?) {
        val sentimentGuideContentList = ObservationMethod.getSentimentGuideContentList(studentId, monthKey)
        if (attachView == null) return
        mIIOModel.getNetRequest(sentimentGuideContentList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // Sentiment content uses the AbilityFieldModel element type. This TypeToken must
                // stay in step with the IObsDayView.getSentimentGuideContentList signature.
                val list  = mGson.fromJson<ArrayList<AbilityFieldModel>>(data, object : TypeToken<ArrayList<AbilityFieldModel>>(){}.type) as ArrayList<AbilityFieldModel>
                attachView.getSentimentGuideContentList(list)
            }
        })
    }
}
