/*
 * Groups user, student and month key with a non-null list of status entries.
 */
package patriarch.observation.mvp.model

data class AddSentimentObserveModel(
  var UserId: String,
  var StudentId: String,
  var MonthKey: String,
  var ContentDesList: List<AddSentimentObserveDesModel>
)
