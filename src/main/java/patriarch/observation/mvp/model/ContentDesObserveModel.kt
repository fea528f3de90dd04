/*
 * Describes one content item and its integer observe status, plus an unannotated obsOldSel flag
 * defaulting to false.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

data class ContentDesObserveModel(
  @SerializedName("ContentDesId") var contentDesId: String,
  @SerializedName("ContentDes") var contentDes: String,
  @SerializedName("ObserveStatus") var observeStatus: Int,
  var obsOldSel: Boolean = false
)
