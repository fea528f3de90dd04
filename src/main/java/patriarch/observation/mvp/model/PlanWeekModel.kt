/*
 * Holds one week entry that Gson reads from JSON, plus an isSel flag with no JSON key annotation.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

data class PlanWeekModel (
        @SerializedName("IsCurrentWeek") var isCurrentWeek: Int,
        @SerializedName("WeekId") var weekId: String,
        @SerializedName("WeekName") var weekName: String,
        var isSel:Boolean = false
)
