package patriarch.observation.mvp.model

/**
 * 示例格式
 */
data class ContentObserveListModel (
        var CanObserve: Int,
        var Content: String,
        var ContentId: String,
        var FieldName: String,
        var IsObserved: Int,
        var ObservedCount : Int,
        var Target: String,
        var TargetId: String,
        var TargetType: String
)
