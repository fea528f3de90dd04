package patriarch.parentswork.widget.child.model

/**
 * ActivityList is a mutable ArrayList, so changing it changes equals and hashCode.
 */
data class StudentStudyRecordModel(
    val ActivityDateTime: String?,
    val ActivityList: ArrayList<Activity>?
)
