/*
 * Holds user, student, optional activity plan and observed content items.
 */
package patriarch.observation.mvp.model

data class AddActivityObserveModel(
  var UserId: String,
  var ActivityPlanId: String?,
  var StudentId: String,
  var ContentDesList: List<ContentDesObserveModel>?
)
