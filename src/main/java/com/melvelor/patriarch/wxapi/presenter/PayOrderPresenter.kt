/*
 * Carries out pay requests for a view: each method checks its input and that a view is attached,
 * builds the endpoint URL from PayMethod, sends a GET or a JSON POST through mIIOModel, and on
 * success parses the reply with mGson and passes the model to the view method of the same name.
 * Only the two card-application orders override the error callbacks, so their failures reach the
 * view's onError; the other requests keep the base callback's handling.
 */
package com.melvelor.patriarch.wxapi.presenter

import android.content.Context

import com.melvelor.patriarch.wxapi.PayMethod
import com.melvelor.patriarch.wxapi.presenter.IPayContract.IPayOrderPresenter
import com.melvelor.patriarch.wxapi.presenter.IPayContract.IPayOrderView
import com.google.gson.reflect.TypeToken
import com.eldevio.common.mvp.BasePresenter
import com.eldevio.common.mvp.data.XRequestCallBack
import com.lidroid.xutils.exception.HttpException

import patriarch.model.PayServiceModel
import patriarch.more.safecard.mvp.model.ApplyAliPayResultModel
import patriarch.more.safecard.mvp.model.ApplyPayModel
import patriarch.more.safecard.mvp.model.ApplyPayResultModel
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel

class PayOrderPresenter(context: Context) : BasePresenter<IPayOrderView>(context), IPayOrderPresenter {

    override fun getPayInfo(studentId : String?) {
        // A null id sends nothing and tells the view nothing.
        studentId ?: return
        // The view is checked only before sending; the callbacks fetch it again when the reply
        // arrives.
        getAttachView() ?: return
        mIIOModel.getNetRequest(PayMethod.getPayInfo(studentId), object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // The TypeToken gives the plain PayServiceModel type, the same as
                // PayServiceModel::class.java would.
                val payServiceModel: PayServiceModel = mGson.fromJson(
                    data, object : TypeToken<PayServiceModel>() {}.type
                )
                getAttachView().getPayInfo(payServiceModel)
            }
        })
    }

    /**
     * 申卡支付宝支付
     * */
    override fun postApplyAliPayOrderForApplyCard(model: ApplyPayModel?) {
        model ?: return
        getAttachView() ?: return
        // The model goes out as a JSON body; the reply is parsed as ApplyAliPayResultModel, the
        // same type ordinary Alipay orders use. A failure reaches the view's onError, which lets
        // the disabled pay buttons be tapped again.
        mIIOModel.postNetJsonRequest(PayMethod.postApplyAliPayOrderForApplyCard(),
            mGson.toJson(model), object : XRequestCallBack(mContext) {
                override fun onXSuccess(data: String?) {
                    getAttachView().postApplyAliPayOrderForApplyCard(mGson.fromJson(data, ApplyAliPayResultModel::class.java))
                }

                // Runs the base handling first, then calls onError without a message text of its
                // own.
                override fun onXNetErrorInformation(errorCode: Int) {
                    super.onXNetErrorInformation(errorCode)
                    getAttachView()?.onError("")
                }

                // super is not called here, so the base failure handling is replaced; the message
                // s, possibly null, is passed on as is.
                override fun onFailure(e: HttpException?, s: String?) {
                    getAttachView()?.onError(s)
                }
            })
    }

    /**
     * 申卡微信支付
     */
    override fun postApplyWeChatPayOrderForApplyCard(model: ApplyPayModel?) {
        model ?: return
        getAttachView() ?: return
        // Same flow as the Alipay card order, but the reply is parsed as ApplyPayResultModel.
        mIIOModel.postNetJsonRequest(PayMethod.postApplyWeChatPayOrderForApplyCard(),
            mGson.toJson(model), object : XRequestCallBack(mContext) {
                override fun onXSuccess(data: String?) {
                    getAttachView().postApplyWeChatPayOrderForApplyCard(mGson.fromJson(data, ApplyPayResultModel::class.java))
                }

                override fun onXNetErrorInformation(errorCode: Int) {
                    super.onXNetErrorInformation(errorCode)
                    getAttachView()?.onError("")
                }

                override fun onFailure(e: HttpException?, s: String?) {
                    getAttachView()?.onError(s)
                }
            })
    }

    /**
     * Unlike the card orders, no error callback is overridden, so a failed request does not call
     * the view's onError.
     */
    override fun postApplyAliPayOrder(model: ApplyPayModel?) {
        model ?: return
        getAttachView() ?: return
        mIIOModel.postNetJsonRequest(PayMethod.postApplyAliPayOrder(),
            mGson.toJson(model), object : XRequestCallBack(mContext) {
                override fun onXSuccess(data: String?) {
                    getAttachView().postApplyAliPayOrder(mGson.fromJson(data, ApplyAliPayResultModel::class.java))
                }
            })
    }

    /**
     * Mirrors postApplyAliPayOrder, with the WeChat URL and ApplyPayResultModel as the reply type.
     */
    override fun postApplyWeChatPayOrder(model: ApplyPayModel?) {
        model ?: return
        getAttachView() ?: return
        mIIOModel.postNetJsonRequest(PayMethod.postApplyWeChatPayOrder(),
            mGson.toJson(model), object : XRequestCallBack(mContext) {
                override fun onXSuccess(data: String?) {
                    getAttachView().postApplyWeChatPayOrder(mGson.fromJson(data, ApplyPayResultModel::class.java))
                }
            })
    }

    /**
     * 申卡支付状态
     */
    override fun getPayForApplyCard(payId:String?, isComplete: Boolean) {
        getAttachView() ?: return
        // isNullOrEmpty also lets Kotlin treat payId as non-null below; with no id no request is
        // sent, so the loading dialog is hidden here.
        if (payId.isNullOrEmpty()) {
            getAttachView().hideLoadingProgressDialog()
            return
        }
        mIIOModel.getNetRequest(PayMethod.getPayForApplyCard(payId), object : XRequestCallBack(mContext) {
            override fun onXSuccess(data: String?) {
                // isComplete is captured by the callback and returned with the parsed result
                // unchanged.
                getAttachView().getPayForApplyCard(mGson.fromJson(data, PayListForApplyCardModel::class.java), isComplete)
            }
        })
    }
}
