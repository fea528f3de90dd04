/*
 * Holds a course's usage counts parsed from JSON; counts whose keys are missing stay 0.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

class CourseUseMode {
    val FinishStudentNum = 0
    val StudentNum = 0
    val TargetFinishList: List<FinishList>? = null
    val TeacherNum = 0
}
