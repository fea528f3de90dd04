package patriarch.parentswork.widget.child.recommend_draw.mvp.model

/**
 * All fields are nullable. HasCourseware is an Int, not a Boolean.
 */
data class ResourceModel(
    val CourseName: String?,
    val CourseId: String?,
    val GradeName: String?,
    val FieldName: String?,
    val FieldColor: String?,
    val Author: String?,
    val CoverImg: String?,
    val HasCourseware: Int?
)
