package patriarch.observation.mvp.model

/**
 * isSel defaults to false but is a constructor property, so equals and copy include it.
 */
data class AvailableMonthModel(
  var MonthKey: String,
  var Month: String,
  var  CanSelect: Int,
  var IsCurrent: Int,
  var isSel: Boolean = false
)
