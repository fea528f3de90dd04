package patriarch.more.safecard.mvp.model

/**
 * IsSuccess is an Int flag, and TimeStamp is kept as a String, not a number.
 */
data class ApplyPayResultModel(var IsSuccess:Int,
                               var Msg:String,
                               var PartnerId:String,
                               var PrepayId:String,
                               var PackageStr:String,
                               var NonceStr:String,
                               var TimeStamp:String,
                               var Sign:String)
