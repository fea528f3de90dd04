/*
 * Describes a semester and its months as AvailableMonthModel entries; SemesterId and isSel lack
 * SerializedName, so Gson uses those property names as keys.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class AvailableSemesterModel(
  var SemesterId: String,
  @SerializedName("SemesterName") var semesterName: String,
  @SerializedName("IsCurrent") var  isCurrent: Int,
  @SerializedName("AvailableMonthList") var availableMonthList: ArrayList<AvailableMonthModel>,
  var isSel: Boolean = false
)
