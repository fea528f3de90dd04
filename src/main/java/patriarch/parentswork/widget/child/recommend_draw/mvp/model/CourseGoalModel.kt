/*
 * Holds a course goal's id, name, content and order number, assignable only inside.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

class CourseGoalModel {
    var GoalId: String? = null
        private set
    var GoalName: String? = null
        private set
    var Content: String? = null
        private set
    var Ordernum: Int = 0
        private set
}
