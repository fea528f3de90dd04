/*
 * Holds the payload for submitting a whole survey: the survey id, the user, student and class ids,
 * and one AnswerQuestionModel per question. AnswerConsign.lintQuestionSet fills every field,
 * taking the three user-related ids from GlobalVariable.
 */
package patriarch.questionnaire.mvp.model;

import java.util.List;

public class AnswerModel {
    private String SurveyId;
    private String UserId;
    private String StudentId;
    private String ClassId;
    /**
     * The setter stores the given list reference as it is.
     */
    private List<AnswerQuestionModel> AnswerQuestionList;

    public String getSurveyId() {
        return SurveyId;
    }

    public void setSurveyId(String surveyId) {
        SurveyId = surveyId;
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

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public List<AnswerQuestionModel> getAnswerQuestionList() {
        return AnswerQuestionList;
    }

    public void setAnswerQuestionList(List<AnswerQuestionModel> answerQuestionList) {
        AnswerQuestionList = answerQuestionList;
    }
}
