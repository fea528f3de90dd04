/*
 * Plain holder for the content and ids of a comment to be added, together with an int dynamic
 * type. Each field is read and written only through its getter and setter. Unlike
 * AccessoryFileModel, it is not Serializable.
 */
package patriarch.notice.mvp.model;

/**
 * 添加评论model
 */
public class AddCommentModel {

    /**
     * Each String field starts null and nothing here checks it, so any id that is not set stays
     * null.
     */
    private String CommentId;
    private String Content;
    private String UserId;
    private String StudentId;
    private String ObjectId;
    private String ParentId;
    private String ObjectSenderId;
    /**
     * An int, so it reads 0 when never set, not null.
     */
    private int DynamicType;
    private String ReplyId;

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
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
