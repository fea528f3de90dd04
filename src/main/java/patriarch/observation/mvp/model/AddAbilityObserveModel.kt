/*
 * Carries student and user ids with an optional list of content description observations.
 */
package patriarch.observation.mvp.model

data class AddAbilityObserveModel(
    var StudentId: String,
    var UserId:String,
    var ContentDesList:MutableList<ContentDesObserveModel>?
)
