/*
 * Holds a survey's details: id, title, intro text, an integer CanCommit value and its list of
 * questions.
 */
package patriarch.questionnaire.mvp.model;

import java.util.List;

public class SurveyModel {
    private String Id;
    private String Title;
    private String Intro;
    private int CanCommit;
    /**
     * Holds the question models of the kind AnswerConsign processes; the setter stores the given
     * reference.
     */
    private List<SurveyQuestionModel> QuestionList;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getCanCommit() {
        return CanCommit;
    }

    public void setCanCommit(int canCommit) {
        CanCommit = canCommit;
    }

    public List<SurveyQuestionModel> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<SurveyQuestionModel> questionList) {
        QuestionList = questionList;
    }
}
