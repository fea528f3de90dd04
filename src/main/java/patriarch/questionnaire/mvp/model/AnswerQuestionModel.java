/*
 * Holds one question's answer as sent to the server, filled by AnswerConsign from a
 * SurveyQuestionModel whose ids, type and time are copied unchanged.
 */
package patriarch.questionnaire.mvp.model;

import java.util.List;

public class AnswerQuestionModel {
    private String QuestionId;
    /**
     * 0 is single choice, 1 is multiple choice and 2 is short answer, matching the branches in
     * AnswerConsign.
     */
    private int QuestionType;
    private String TeacherId;
    /**
     * Holds the selected option ids. AnswerConsign sets it for types 0 and 1 and leaves it unset
     * for type 2.
     */
    private List<String> AnswerList;
    /**
     * Holds the text answer, which AnswerConsign sets only for type 2.
     */
    private String AnswerContent;
    private String AnswerId;
    /**
     * Copied unchanged from SurveyQuestionModel.getAnswerTime.
     */
    private long AnswerTime;

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    public String getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(String teacherId) {
        TeacherId = teacherId;
    }

    public List<String> getAnswerList() {
        return AnswerList;
    }

    public void setAnswerList(List<String> answerList) {
        AnswerList = answerList;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    public long getAnswerTime() {
        return AnswerTime;
    }

    public void setAnswerTime(long answerTime) {
        AnswerTime = answerTime;
    }

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String answerId) {
        AnswerId = answerId;
    }
}
