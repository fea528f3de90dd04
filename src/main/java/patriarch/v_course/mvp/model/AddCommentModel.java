/*
 * Mutable holder for comment data: the text, a comment id, the ids of the user, student, target
 * object, its sender, parent and reply, plus an int DynamicType. Each field is reached only
 * through a plain getter and setter pair, and nothing is validated.
 */
package patriarch.v_course.mvp.model;

public class AddCommentModel {
    private String CommentId;
    private String Content;
    private String UserId;
    private String StudentId;
    private String ObjectId;
    private String ObjectSenderId;
    private String ParentId;
    /**
     * Primitive int, so an instance that never had setDynamicType called reports 0, whereas the
     * String fields report null.
     */
    private int DynamicType;
    private String ReplyId;

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        // The parameter differs from the field only in the case of its first letter, so this
        // assignment writes the field without needing this.
        CommentId = commentId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getObjectSenderId() {
        return ObjectSenderId;
    }

    public void setObjectSenderId(String objectSenderId) {
        ObjectSenderId = objectSenderId;
    }

    public int getDynamicType() {
        return DynamicType;
    }

    public void setDynamicType(int dynamicType) {
        DynamicType = dynamicType;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }
}
