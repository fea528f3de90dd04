/*
 * Pairs a student id and a book id with a description text, using plain getters and setters.
 */
package patriarch.model;

public class AddFileIntroModel {
    private String StudentId;//学生ID
    private String BookId;//作品ID
    private String Intro;//作品描述

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }
}
