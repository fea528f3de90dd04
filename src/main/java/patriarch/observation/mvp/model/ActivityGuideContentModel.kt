package patriarch.observation.mvp.model

/**
 * isHide defaults to false, so callers may omit it.
 */
data class ActivityGuideContentModel(
    var ActivityId: String,
    var ActivityName: String,
    var ActivityTypeName: String,
    var GuideContentList:MutableList<ContentObserveListModel>,
    var isHide: Boolean = false
)
