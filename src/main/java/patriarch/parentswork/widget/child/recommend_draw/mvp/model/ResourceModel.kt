/*
 * Describes one course entry, the kind listed in a resource detail's related courses, with JSON
 * keys bound through Gson's SerializedName.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * FieldColor alone is matched to its JSON key by its own property name.
 */
data class ResourceModel(
    @SerializedName("CourseName") val courseName: String?,
    @SerializedName("CourseId") val courseId: String?,
    @SerializedName("GradeName") val gradeName: String?,
    @SerializedName("FieldName") val fieldName: String?,
    val FieldColor: String?,
    @SerializedName("Author") val author: String?,
    @SerializedName("CoverImg") val coverImg: String?,
    @SerializedName("HasCourseware") val hasCourseware: Int?
)
