package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 示例格式
 */
data class ContentObserveListModel (
        @SerializedName("CanObserve") var canObserve: Int,
        @SerializedName("Content") var content: String,
        @SerializedName("ContentId") var contentId: String,
        @SerializedName("FieldName") var fieldName: String,
        @SerializedName("IsObserved") var isObserved: Int,
        @SerializedName("ObservedCount") var observedCount : Int,
        @SerializedName("Target") var target: String,
        var TargetId: String,
        @SerializedName("TargetType") var targetType: String
)
