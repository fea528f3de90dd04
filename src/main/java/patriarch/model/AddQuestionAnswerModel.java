/*
 * Carries a question id, student id, adder id, text and an int anonymity flag through plain
 * accessors. Unlike AddAnswerModel it is not Serializable, and its field names are capitalized.
 */
package patriarch.model;

public class AddQuestionAnswerModel {
    private String QuestionId;
    private String StudentId;
    private String AdderId;
    private String Content;
    private int IsAnonymous;

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        IsAnonymous = isAnonymous;
    }
}
