/*
 * Describes one month option, with selectability and currency as integer flags; isSel has no
 * SerializedName and defaults to false.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

data class AvailableMonthModel(
  @SerializedName("MonthKey") var monthKey: String,
  @SerializedName("Month") var month: String,
  @SerializedName("CanSelect") var  canSelect: Int,
  @SerializedName("IsCurrent") var isCurrent: Int,
  var isSel: Boolean = false
)
