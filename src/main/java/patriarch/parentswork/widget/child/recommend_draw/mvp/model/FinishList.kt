package patriarch.parentswork.widget.child.recommend_draw.mvp.model

/**
 * All fields are mutable, so changing one changes hashCode for hashed collections.
 */
data class FinishList(var FinishStudentNum:Int,
                      var GoalId:String,
                      var GoalName:String,
                      var StudentNum:Int)
