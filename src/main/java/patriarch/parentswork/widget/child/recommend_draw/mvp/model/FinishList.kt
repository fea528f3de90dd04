/*
 * Data class pairing a goal's id and name with the number of students who finished it and the
 * total student count.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

data class FinishList(@SerializedName("FinishStudentNum") var finishStudentNum:Int,
                      var GoalId:String,
                      @SerializedName("GoalName") var goalName:String,
                      var StudentNum:Int)
