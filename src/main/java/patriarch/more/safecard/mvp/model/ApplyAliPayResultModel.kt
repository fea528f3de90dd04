/*
 * Gson reply to an Alipay payment request, holding a success flag, a message and the Alipay
 * content string.
 */
package patriarch.more.safecard.mvp.model

import com.google.gson.annotations.SerializedName

data class ApplyAliPayResultModel(
        @SerializedName("IsSuccess") var isSuccess:Int,
        @SerializedName("Msg") var msg:String,
        @SerializedName("AliContent") var aliContent:String)
