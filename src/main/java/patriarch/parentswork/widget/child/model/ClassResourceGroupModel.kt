/*
 * Holds one class resource entry read from JSON by Gson; every property is nullable, so a key
 * missing from the payload leaves null.
 */
package patriarch.parentswork.widget.child.model

import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties match JSON keys by their own names.
 */
data class ClassResourceGroupModel(
    @SerializedName("ActivityCount") val activityCount: Int?,
    val ActivityName: String?,
    @SerializedName("AddDate") val addDate: String?,
    val ClassId: String?,
    val ClassName: String?,
    @SerializedName("FileAmount") val fileAmount: Int?,
    val FileId: String?,
    val FileName: String?,
    val FilePath: String?,
    val FileType: Int?,
    @SerializedName("ResourceId") val resourceId: String?,
    @SerializedName("Thumbnail") val thumbnail: String?,
    val TypeAllName: String?
)
