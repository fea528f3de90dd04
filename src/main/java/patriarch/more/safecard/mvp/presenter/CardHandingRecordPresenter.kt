/*
 * Requests the pay list for applying a card for one student, parses the JSON reply into a list of
 * PayListForApplyCardModel and hands it to the attached view; a null studentId sends nothing,
 * while a null userId is passed on to the URL builder.
 */
package patriarch.more.safecard.mvp.presenter

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack

import patriarch.more.safecard.mvp.method.SafeCardMethod
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel

class CardHandingRecordPresenter(context: Context) : BasePresenter<ITransferCardContract.ICardHandingRecordView>(context), ITransferCardContract.ICardHandingRecordPresenter
{
    override fun getPayListForApplyCard(studentId: String?, userId: String?)
    {
        studentId ?: return
        var url: String = SafeCardMethod.getPayListForApplyCard(studentId, userId)

        // The request is only sent while a view is attached, because the success callback delivers
        // straight to attachView.
        attachView ?: return

        mIIOModel.getNetRequest(url, object : XRequestCallBack(mContext)
        {
            override fun onXSuccess(data: String?)
            {
                val list : ArrayList<PayListForApplyCardModel> = mGson.fromJson(data,
                        object : TypeToken<ArrayList<PayListForApplyCardModel>>(){}.type)
                attachView.getPayListForApplyCard(list)
            }
        })
    }

}
