/*
 * Carries the ids, text and type of a comment being added; data class equality and copy cover all
 * nine fields.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

data class AddCommentV4Model(
        val CommentId: String,
        val Content: String,
        val UserId: String,
        val StudentId: String,
        val ObjectId: String,
        val ParentId: String,
        val ObjectSenderId: String,
        val DynamicType: Int,
        val ReplyId: String
) {
    /**
     * The printed text leaves out StudentId, DynamicType and ReplyId and labels UserId as
     * TeacherId.
     */
    override fun toString(): String {
        return "AddCommentV4Model(CommentId='$CommentId', Content='$Content', TeacherId='$UserId', ObjectId='$ObjectId', ParentId='$ParentId', ObjectSenderId='$ObjectSenderId'"
    }
}
