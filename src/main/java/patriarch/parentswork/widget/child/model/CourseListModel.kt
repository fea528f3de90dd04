package patriarch.parentswork.widget.child.model

/**
 * All three fields may be null; data-class equality compares all of them.
 */
data class CourseListModel(
    val CoursewareName: String?,
    val CoverImg: String?,
    val Id: String?
)
