/*
 * Loads and submits observation details. The three get methods follow the same path as the other
 * presenters, except that each reply is a single JSON object. Gson therefore parses it by class:
 * ContentObserveModel for ability and activity content, and SentimentContentObserveModel for
 * sentiment content. The three post methods serialise a model to JSON with mGson and send it as
 * the body of a JSON POST to a URL from ObservationMethod. They then forward the raw reply string
 * to the view. Unlike the get methods, the posts are sent whether or not a view is attached.
 */
package patriarch.observation.mvp.presenter

import android.content.Context
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import patriarch.observation.mvp.ObservationMethod
import patriarch.observation.mvp.model.AddAbilityObserveModel
import patriarch.observation.mvp.model.AddActivityObserveModel
import patriarch.observation.mvp.model.AddSentimentObserveModel
import patriarch.observation.mvp.model.ContentObserveModel
import patriarch.observation.mvp.model.SentimentContentObserveModel

class ObsDetailPresenter(context: Context) : BasePresenter<IObsContract.IObsDetailView>(context), IObsContract.IObsDetailPresenter {

    override fun getAbilityContentDesList(contentId: String?, studentId: String?) {
        val abilityContentDesList = ObservationMethod.getAbilityContentDesList(contentId, studentId)
        // The request object already exists at this point, but nothing is sent without a view.
        if (attachView == null) return
        mIIOModel.getNetRequest(abilityContentDesList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // A single object needs no TypeToken because ContentObserveModel is not generic.
                val contentObserveModel = mGson.fromJson(data, ContentObserveModel::class.java)
                attachView.getAbilityContentDesList(contentObserveModel)
            }
        })
    }

    override fun getSentimentContentDesList(contentId: String?, studentId: String?,monthKey:String?) {
        val sentimentContentDesList = ObservationMethod.getSentimentContentDesList(contentId, studentId, monthKey)
        if (attachView == null) return
        mIIOModel.getNetRequest(sentimentContentDesList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                val sentimentContentObserveModel = mGson.fromJson(data, SentimentContentObserveModel::class.java)
                attachView.getSentimentContentDesList(sentimentContentObserveModel)
            }
        })
    }

    /**
     * Activity and ability details share ContentObserveModel, so the view tells them apart only by
     * which callback is called.
     */
    override fun getActivityContentDesList(activityId: String?, contentId: String?, studentId: String?) {
        val activityContentDesList = ObservationMethod.getActivityContentDesList(activityId,contentId, studentId)
        if (attachView == null) return
        mIIOModel.getNetRequest(activityContentDesList, object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                val contentObserveModel = mGson.fromJson(data, ContentObserveModel::class.java)
                attachView.getActivityContentDesList(contentObserveModel)
            }
        })
    }

    override fun postAddAbilityObserve(addAbilityObserveModel: AddAbilityObserveModel) {
        // The URL takes no arguments, so every detail of the new observation travels in the JSON
        // body built from addAbilityObserveModel.
        val url = ObservationMethod.postAddAbilityObserve()
        // No attachView check comes before this call, so the post goes out even with no view.
        // attachView is read only when the reply arrives.
        mIIOModel.postNetJsonRequest(url, mGson.toJson(addAbilityObserveModel), object :XRequestCallBack(mContext){
            override fun onXSuccess(data: String?) {
                attachView.postAddAbilityObserve(data)
            }
        })
    }

    override fun postAddSentimentObserve(addSentimentObserveModel: AddSentimentObserveModel) {
        val url = ObservationMethod.postAddSentimentObserve()
        mIIOModel.postNetJsonRequest(url,mGson.toJson(addSentimentObserveModel) , object :XRequestCallBack(mContext){
            override fun onXSuccess(data: String?) {
                // data is the server's reply text exactly as onXSuccess receives it.
                attachView.postAddSentimentObserve(data)
            }
        })
    }

    override fun postAddActivityObserve(addActivityObserveModel: AddActivityObserveModel) {
        val url = ObservationMethod.postAddActivityObserve()
        // As with the other posts, the whole AddActivityObserveModel becomes the body, with field
        // names as Gson maps them.
        mIIOModel.postNetJsonRequest(url, mGson.toJson(addActivityObserveModel), object :XRequestCallBack(mContext){
            override fun onXSuccess(data: String?) {
                attachView.postAddActivityObserve(data)
            }
        })
    }
}
