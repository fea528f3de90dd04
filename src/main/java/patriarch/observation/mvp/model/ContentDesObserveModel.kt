package patriarch.observation.mvp.model

/**
 * obsOldSel defaults to false and, being a constructor property, counts in equals and copy.
 */
data class ContentDesObserveModel(
  var ContentDesId: String,
  var ContentDes: String,
  var ObserveStatus: Int,
  var obsOldSel: Boolean = false
)
