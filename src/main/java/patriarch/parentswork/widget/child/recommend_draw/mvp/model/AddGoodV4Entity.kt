/*
 * Carries the ids and dynamic type needed to record a like.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

data class AddGoodV4Entity(
        val ObjectId: String,
        val ObjectSenderId: String,
        val UserId: String,
        val StudentId: String,
        val DynamicType: Int
)
