/*
 * Pairs a date-time string with a list of Activity items, both read from JSON and both nullable.
 */
package patriarch.parentswork.widget.child.model

import com.google.gson.annotations.SerializedName

data class StudentStudyRecordModel(
    @SerializedName("ActivityDateTime") val activityDateTime: String?,
    @SerializedName("ActivityList") val activityList: ArrayList<Activity>?
)
