/*
 * Holds one courseware entry from JSON; coverImg and id read the keys named in @SerializedName.
 */
package patriarch.parentswork.widget.child.model

import com.google.gson.annotations.SerializedName

data class CourseListModel(
    val CoursewareName: String?,
    @SerializedName("CoverImg") val coverImg: String?,
    @SerializedName("Id") val id: String?
)
