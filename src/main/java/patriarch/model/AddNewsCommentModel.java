/*
 * Serializable news comment: comment and news ids, sender id and type, student id, text, parent
 * comment id, add time and replied-to id, all through plain accessors.
 */
package patriarch.model;

import java.io.Serializable;

public class AddNewsCommentModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -4898760389433735819L;
    private String Id;    //评论ID
    private String NewsId;  //消息ID
    private String SenderId;   //评论人ID
    private String StudentId;  //学生ID
    private int SenderType;   //用户类型(1:家长,2:老师)
    private String Content;  //评论内容
    private String ParentId;  //父级评论ID(初级回复“00000000-0000-0000-0000-000000000000”)
    private String AddDate;  //添加时间
    private String ReplyId;   //  被回复人ID

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentId() {
        return StudentId;
    }

    /**
     * 1 is parent and 2 is teacher; an instance that is never set holds 0.
     */
    public void setSenderType(int senderType) {
        SenderType = senderType;
    }

    public int getSenderType() {
        return SenderType;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContent() {
        return Content;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getAddDate() {
        return AddDate;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    /**
     * Static accessor that returns the class's fixed serialVersionUID constant and touches no
     * instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
