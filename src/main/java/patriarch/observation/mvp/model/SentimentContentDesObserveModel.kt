package patriarch.observation.mvp.model

/**
 * Status and permission flags are plain Ints; no value range is enforced.
 */
data class SentimentContentDesObserveModel (
    var ContentDesId: String,
    var ContentDes: String,
    var ObserveStatus: Int,
    var CanObserve: Int
)
