package patriarch.observation.mvp.model

/**
 * 示例格式
 */
data class ContentObserveModel (
        var Content: String,
        var ContentDesList: List<ContentDesObserveModel>,
        var IsShowSuggest: Int,
        var SuggestContent: String
)
