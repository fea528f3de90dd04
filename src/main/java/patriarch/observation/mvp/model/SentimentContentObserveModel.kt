package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 示例格式
 */
data class SentimentContentObserveModel (
        @SerializedName("Content") var content: String,
        @SerializedName("ContentDesList") var contentDesList: List<SentimentContentDesObserveModel>,
        @SerializedName("IsShowSuggest") var isShowSuggest: Int,
        @SerializedName("SuggestContent") var suggestContent: String,
    var CanModify: Int
)
