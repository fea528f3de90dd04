/*
 * Carries one workbook comment as plain public fields with pass-through getters and setters. It
 * holds the comment, workbook, student and user ids, the text, a voice path with its length, and
 * the date added.
 */
package patriarch.home.entity.model;

public class WorkbookAddCommentModel {

    public String Id;
    public String BookId;
    public String StudentId;
    public String Content;
    public String VoicePath;
    /**
     * A whole number of seconds that defaults to 0 when never set. No bound is checked.
     */
    public int VoiceSecond;
    public String UserId;
    /**
     * Kept as a String, so no date format is parsed or enforced here. The class has no toString
     * override, so printing an instance shows only its class name and hash code.
     */
    public String AddDate;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String BookId) {
        this.BookId = BookId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getVoicePath() {
        return VoicePath;
    }

    public void setVoicePath(String VoicePath) {
        this.VoicePath = VoicePath;
    }

    public int getVoiceSecond() {
        return VoiceSecond;
    }

    public void setVoiceSecond(int VoiceSecond) {
        this.VoiceSecond = VoiceSecond;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }
}
