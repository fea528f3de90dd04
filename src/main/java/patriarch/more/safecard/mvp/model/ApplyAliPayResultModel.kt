package patriarch.more.safecard.mvp.model

/**
 * IsSuccess is an Int flag, not a Boolean.
 */
data class ApplyAliPayResultModel(
        var IsSuccess:Int,
        var Msg:String,
        var AliContent:String)
