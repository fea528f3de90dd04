/*
 * Holds parsed draw book details. Gson can build a data class without calling its constructor, so
 * every property is nullable and a missing key leaves null.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

data class DrawBookInfoModel(
    @SerializedName("DrawBookId") val drawBookId: String?,
    @SerializedName("DrawBookName") val drawBookName: String?,
    val AuthorName: String?,
    val AuthorId: String?,
    val HeadPhoto: String?,
    val AddDate: String?,
    @SerializedName("CoverImage") val coverImage: String?
)
