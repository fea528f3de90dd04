package patriarch.observation.mvp.model

/**
 * Pairs one ContentDesId with an Int Status; data-class equality compares both.
 */
data class AddSentimentObserveDesModel(
  var ContentDesId: String,
  var Status: Int
)
