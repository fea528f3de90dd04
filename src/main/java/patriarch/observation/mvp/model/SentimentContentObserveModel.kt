package patriarch.observation.mvp.model

/**
 * 示例格式
 */
data class SentimentContentObserveModel (
        var Content: String,
        var ContentDesList: List<SentimentContentDesObserveModel>,
        var IsShowSuggest: Int,
        var SuggestContent: String,
    var CanModify: Int
)
