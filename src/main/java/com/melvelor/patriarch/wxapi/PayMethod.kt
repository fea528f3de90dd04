/*
 * Builds the full URLs of the pay service endpoints by appending fixed paths to the API base URL,
 * and the presenter passes them to its network requests; the two lookups put their argument into
 * the query string, percent-encoded.
 */
package com.melvelor.patriarch.wxapi

import android.net.Uri

import patriarch.common.GlobalVariable

object PayMethod {
    /**
     * Read once, when the object is first used, so later changes to the global base URL are not
     * seen here.
     */
    private val apiUrl : String  = GlobalVariable.getGlobalVariable().apiUrl

    /**
     * 微信支付
     */
    fun postApplyWeChatPayOrder(): String   = "$apiUrl/api/PayService/ApplyWeChatPayOrder"

    /**
     * 支付宝支付
     */
    fun postApplyAliPayOrder(): String  = "$apiUrl/api/PayService/ApplyAliPayOrder"

    /**
     * 支付信息
     */
    fun getPayInfo(studentId : String): String {
        val sURL = "$apiUrl/api/PayService/GetPayInfo?studentId=%s"
        return String.format(sURL, Uri.encode(studentId))
    }

    /**
     * 申卡支付宝支付
     */
    fun postApplyAliPayOrderForApplyCard(): String {
        return apiUrl + "/api/PayService/ApplyAliPayOrderForApplyCard"
    }

    /**
     * 申卡微信支付
     */
    fun postApplyWeChatPayOrderForApplyCard(): String {
        return apiUrl + "/api/PayService/ApplyWeChatPayOrderForApplyCard"
    }

    /**
     * 申卡支付状态
     */
    fun getPayForApplyCard(payId:String): String {
        val sURL = "$apiUrl/api/PayService/GetPayForApplyCard?payId=%s"
        return String.format(sURL, Uri.encode(payId))
    }
}
