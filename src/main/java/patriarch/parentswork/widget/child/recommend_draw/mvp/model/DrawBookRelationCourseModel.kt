/*
 * Holds one parsed course entry. HasCourseware is a nullable Int, so a null value marks a missing
 * key, apart from any number.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

data class DrawBookRelationCourseModel(
    val CourseName: String?,
    val CourseId: String?,
    val GradeName: String?,
    @SerializedName("FieldName") val fieldName: String?,
    val FieldColor: String?,
    val Author: String?,
    val CoverImg: String?,
    val HasCourseware: Int?,
)
