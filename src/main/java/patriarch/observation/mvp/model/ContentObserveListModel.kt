package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 示例格式
 */
data class ContentObserveListModel (
        @SerializedName("CanObserve") var canObserve: Int,
        @SerializedName("Content") var content: String,
        @SerializedName("ContentId") var contentId: String,
        var FieldName: String,
        @SerializedName("IsObserved") var isObserved: Int,
        @SerializedName("ObservedCount") var observedCount : Int,
        var Target: String,
        var TargetId: String,
        var TargetType: String
)
