/*
 * Pairs the pay presenter's requests with the view callbacks that receive their results: each
 * presenter method has a view method of the same name that gets the parsed reply, which may be
 * null.
 */
package com.melvelor.patriarch.wxapi.presenter

import com.eldevio.common.mvp.view.IBaseLoadingView

import patriarch.model.PayServiceModel
import patriarch.more.safecard.mvp.model.ApplyAliPayResultModel
import patriarch.more.safecard.mvp.model.ApplyPayModel
import patriarch.more.safecard.mvp.model.ApplyPayResultModel
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel

interface IPayContract {

    interface IPayOrderView : IBaseLoadingView {

        fun postApplyWeChatPayOrder(model: ApplyPayResultModel?)

        fun postApplyAliPayOrder(model: ApplyAliPayResultModel?)

        fun getPayInfo(model: PayServiceModel?)

        fun postApplyAliPayOrderForApplyCard(model: ApplyAliPayResultModel?)

        fun postApplyWeChatPayOrderForApplyCard(model: ApplyPayResultModel?)

        /**
         * isComplete is not read by the presenter; it is the flag given to the presenter's
         * getPayForApplyCard, handed back unchanged.
         */
        fun getPayForApplyCard(pay: PayListForApplyCardModel?, isComplete: Boolean)
    }

    interface IPayOrderPresenter {

        fun postApplyWeChatPayOrder(model: ApplyPayModel?)

        fun postApplyAliPayOrder(model: ApplyPayModel?)

        fun getPayInfo(studentId : String?)

        fun postApplyAliPayOrderForApplyCard(model: ApplyPayModel?)

        fun postApplyWeChatPayOrderForApplyCard(model: ApplyPayModel?)

        /**
         * Calls that omit isComplete pass false.
         */
        fun getPayForApplyCard(payId : String?, isComplete: Boolean = false)
    }
}
