package patriarch.parentswork.widget.child.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; equals and hashCode cover dicName, Id and Tag together.
 */
data class FieldModelList(
    @SerializedName("DicName") val dicName: String?,
    val Id: String?,
    @SerializedName("Tag") val tag: String?
)
