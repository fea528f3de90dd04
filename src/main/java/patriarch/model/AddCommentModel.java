/*
 * Comment payload carrying a comment id and text, the commenting user and student, the dynamic's
 * id and sender, an optional parent, a dynamic type and a replied-to id. Every field is stored and
 * returned by unchecked accessors.
 */
package patriarch.model;

/// <summary>
/// 评论
/// </summary>
public class AddCommentModel {
    /// <summary>
    /// 评论ID
    /// </summary>
    private String CommentId;
    /// <summary>
    /// 评论内容
    /// </summary>
    private String Content;
    /// <summary>
    /// 用户ID
    /// </summary>
    private String UserId;
    /// <summary>
    /// 学生ID
    /// </summary>
    private String StudentId;
    /// <summary>
    /// 动态Id(请求、回传原样发回即可)
    /// </summary>
    private String ObjectId;
    /// <summary>
    /// 父及Id(不传:初级评论，传:二级评论或更多)
    /// </summary>
    private String ParentId;
    /// <summary>
    /// 动态所属人Id(动态发送者Id)
    /// </summary>
    private String ObjectSenderId;
    /// <summary>
    /// 动态类型(认证1时为0)
    /// </summary>
    private int DynamicType;

    private String ReplyId;   //  被回复人ID

    public void setCommentId(String CommentId) {
        this.CommentId = CommentId;
    }

    public String getCommentId() {
        return this.CommentId;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return this.Content;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserId() {
        return this.UserId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getStudentId() {
        return this.StudentId;
    }

    public void setObjectId(String ObjectId) {
        this.ObjectId = ObjectId;
    }

    public String getObjectId() {
        return this.ObjectId;
    }

    /**
     * A null ParentId is left as-is here, so whether a comment is top level or a reply depends
     * only on what the caller sets.
     */
    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public String getParentId() {
        return this.ParentId;
    }

    public void setObjectSenderId(String ObjectSenderId) {
        this.ObjectSenderId = ObjectSenderId;
    }

    public String getObjectSenderId() {
        return this.ObjectSenderId;
    }

    /**
     * DynamicType is an int, so an instance that never calls this setter carries 0.
     */
    public void setDynamicType(int DynamicType) {
        this.DynamicType = DynamicType;
    }

    public int getDynamicType() {
        return this.DynamicType;
    }

    /**
     * ReplyId's accessors take a lower-case parameter and assign the field without this. The other
     * setters take capitalized parameters that shadow their fields, which is why they need this.
     */
    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }
}
