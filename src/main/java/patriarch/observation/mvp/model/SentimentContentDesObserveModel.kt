/*
 * Holds one content description entry that Gson reads from JSON, with its id, text and Int flags
 * ObserveStatus and CanObserve.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

data class SentimentContentDesObserveModel (
    @SerializedName("ContentDesId") var contentDesId: String,
    @SerializedName("ContentDes") var contentDes: String,
    @SerializedName("ObserveStatus") var observeStatus: Int,
    @SerializedName("CanObserve") var canObserve: Int
)
