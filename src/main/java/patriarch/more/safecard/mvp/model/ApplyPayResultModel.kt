/*
 * Gson maps the capitalised JSON keys of a payment request reply into this model. It holds a
 * success flag and a message, plus the partner id, prepay id, package string, nonce, timestamp and
 * signature returned for starting the payment. Every field is non-null, so each one is expected in
 * the reply.
 */
package patriarch.more.safecard.mvp.model

import com.google.gson.annotations.SerializedName

data class ApplyPayResultModel(@SerializedName("IsSuccess") var isSuccess:Int,
                               @SerializedName("Msg") var msg:String,
                               @SerializedName("PartnerId") var partnerId:String,
                               @SerializedName("PrepayId") var prepayId:String,
                               @SerializedName("PackageStr") var packageStr:String,
                               @SerializedName("NonceStr") var nonceStr:String,
                               @SerializedName("TimeStamp") var timeStamp:String,
                               @SerializedName("Sign") var sign:String)
