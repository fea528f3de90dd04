/*
 * Presenter for the transfer-card screen that issues four requests: the bound relation list,
 * unbinding a card, pay info for applying a card, and placing an apply order, passing each parsed
 * reply to the attached view. Each method returns early, sending nothing, when its ids are missing
 * or no view is attached. The first three go through mIIOModel with an XRequestCallBack that
 * overrides only onXSuccess here. The apply order instead uses a new HttpUtil with a plain
 * RequestCallBack, unwraps the response wrapper itself and reports failures to the view too.
 */
package patriarch.more.safecard.mvp.presenter

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.HttpUtil
import com.eldevio.common.mvp.data.HttpResultInfo
import com.eldevio.common.mvp.data.HttpResultModel
import com.eldevio.common.mvp.data.XRequestCallBack
import com.eldevio.common.utils.ZLog
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack

import patriarch.more.safecard.mvp.method.SafeCardMethod
import patriarch.more.safecard.mvp.model.BindRelationListModel
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel
import patriarch.more.safecard.mvp.model.PayServiceForApplyCardModel

class TransferCardInfoPresenter(context: Context) :
        BasePresenter<ITransferCardContract.ITransferCardInfoView>(context), ITransferCardContract.ITransferCardInfoPresenter
{
    override fun getRelationListByStudent(studentId: String)
    {
        if (isTextsIsEmpty(studentId)) return

        var url: String = SafeCardMethod.getBindCardListByStudent(studentId)

        if (isTextsIsEmpty(url)) return

        attachView ?: return

        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext)
        {
            override fun onXSuccess(data: String)
            {
                val list : ArrayList<BindRelationListModel> = mGson.fromJson(data,
                        object : TypeToken<ArrayList<BindRelationListModel>>(){}.type)
                attachView.getRelationListByStudent(list)
            }
        })
    }

    override fun postUnBindCard(cardId: String)
    {
        if (isTextsIsEmpty(cardId)) return

        var url: String = SafeCardMethod.postUnBindCard(cardId)

        if (isTextsIsEmpty(url)) return

        attachView ?: return

        mIIOModel.postNetNoJsonRequest(url, object : XRequestCallBack(mContext)
        {
            override fun onXSuccess(data: String)
            {
                // Only the exact body "true" counts as success, so "false" or any other text
                // reports failure; cardId is echoed so the view knows which card it concerns.
                attachView.postUnBindCard(data == "true", cardId)
            }
        })
    }

    override fun getPayInfoForApplyCard(studentId: String?, userId: String?)
    {
        if (isTextsIsEmpty(studentId)) return

        var url: String = SafeCardMethod.getPayInfoForApplyCard(studentId, userId)

        if (isTextsIsEmpty(url)) return

        attachView ?: return

        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext)
        {
            override fun onXSuccess(data: String)
            {
                // This reply is one object rather than a list, so a plain class token is enough.
                val model : PayServiceForApplyCardModel = mGson.fromJson(data, PayServiceForApplyCardModel::class.java)

                attachView.getPayInfoForApplyCard(model)
            }

        })

    }

    override fun postApplyOrderForApplyCard(studentId: String?, userId: String?)
    {
        studentId ?: return
        // Both ids are required here, whereas getPayInfoForApplyCard passes a null userId on to
        // the URL builder.
        userId    ?: return

        var url: String = SafeCardMethod.postApplyOrderForApplyCard(studentId, userId)

        attachView ?: return

        ZLog.e("url : $url")

        val httpUtil = HttpUtil()
        // This bypasses mIIOModel and XRequestCallBack, so both callbacks below must handle the
        // raw response themselves.
        httpUtil.sendToKenPostAsyncRequest(url, object : RequestCallBack<String>(){
            override fun onSuccess(responseInfo: ResponseInfo<String>?)
            {
                var result: String = responseInfo!!.result

                // The body is a wrapper; responseStatus 1 marks success, and its data field holds
                // the order JSON.
                val httpResultModel : HttpResultModel = HttpResultInfo.strToHttpResultModel(result)

                if (httpResultModel.responseStatus == 1)
                {
                    var gson: Gson = Gson()
                    var payListForApplyCardModel : PayListForApplyCardModel = gson.fromJson(httpResultModel.data,
                            object : TypeToken<PayListForApplyCardModel>(){}.type
                    )
                    attachView.postApplyOrderForApplyCard(payListForApplyCardModel)
                }
                else
                {
                    // The no-argument overload tells the view no order was placed; it is also used
                    // by onFailure for transport errors.
                    attachView.postApplyOrderForApplyCard()
                }

            }

            override fun onFailure(error: HttpException?, msg: String?)
            {
                attachView.postApplyOrderForApplyCard()
            }
        })

    }
}
