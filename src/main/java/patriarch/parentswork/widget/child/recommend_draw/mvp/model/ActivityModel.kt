/*
 * Carries one activity file read from JSON: its id, name, path, thumbnail, numeric type and
 * resource type list.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves null; ResourceTypeList has no
 * SerializedName, so its JSON key follows the Gson naming policy.
 */
data class ActivityModel(
        @SerializedName("FileId") val fileId: String?,
        @SerializedName("FileName") val fileName: String?,
        @SerializedName("FilePath") val filePath: String?,
        @SerializedName("Thumbnail") val thumbnail: String?,
        @SerializedName("FileType") val fileType: Int?,
        @SerializedName("TypeAllName") val typeAllName: String?,
        val ResourceTypeList: ArrayList<ResourceTypeList>?
)
