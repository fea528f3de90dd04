/*
 * Groups the guide content observation entries under one activity and its type name; isHide
 * defaults to false when not passed.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

data class ActivityGuideContentModel(
    @SerializedName("ActivityId") var activityId: String,
    @SerializedName("ActivityName") var activityName: String,
    @SerializedName("ActivityTypeName") var activityTypeName: String,
    @SerializedName("GuideContentList") var guideContentList:MutableList<ContentObserveListModel>,
    var isHide: Boolean = false
)
