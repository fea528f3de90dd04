package patriarch.observation.mvp.model

import java.util.ArrayList

/**
 * Equality compares AvailableMonthList by contents, and isSel (default false) is included.
 */
data class AvailableSemesterModel(
  var SemesterId: String,
  var SemesterName: String,
  var  IsCurrent: Int,
  var AvailableMonthList: ArrayList<AvailableMonthModel>,
  var isSel: Boolean = false
)
