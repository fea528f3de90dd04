/*
 * Feedback payload: text content plus user, student and app ids, each stored exactly as given by
 * its plain setter.
 */
package patriarch.model;

/// <summary>
/// 意见反馈
/// </summary>
public class AddSuggestModel {
    private String Content;
    private String UserId;
    private String StudentId;
    private String AppId;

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

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public String getAppId() {
        return this.AppId;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return this.Content;
    }
}
