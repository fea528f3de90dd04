/*
 * Holds one parsed activity entry, with TeacherList as a list of strings. The data class's equals
 * and hashCode compare all eight properties, including that list.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class DrawBookRelationActivityModel(
    val ActivityId: String?,
    val ActivityName: String?,
    val CoverImg: String?,
    val TeacherList: ArrayList<String>?,
    val GradeName: String?,
    val CourseId: String?,
    @SerializedName("FieldName") val fieldName: String?,
    val FieldColor: String?,
)
