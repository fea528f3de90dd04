/*
 * Pairs a content item id with an integer status under capitalized JSON keys.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

data class AddSentimentObserveDesModel(
  @SerializedName("ContentDesId") var contentDesId: String,
  @SerializedName("Status") var status: Int
)
