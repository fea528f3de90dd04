/*
 * Holds a book id with a student id and a user id, written and read through unchecked accessors.
 */
package patriarch.model;

public class AddReadRecordModel {
    private String BookId;
    private String StudentId;
    private String UserId;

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

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }
}
