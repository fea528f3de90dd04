/*
 * Bundles three lists of QuestionListModel under separate names for questions, answers and
 * collections; each list is kept by reference and may be null, and nothing here stops the same
 * object appearing in more than one list.
 */
package patriarch.model;

import java.util.ArrayList;

public class MyConsultData {

    private ArrayList<QuestionListModel> myQuestion;
    private ArrayList<QuestionListModel> myAnswer;
    private ArrayList<QuestionListModel> myCollection;

    public ArrayList<QuestionListModel> getMyQuestion() {
        return myQuestion;
    }

    public void setMyQuestion(ArrayList<QuestionListModel> myQuestion) {
        this.myQuestion = myQuestion;
    }

    public ArrayList<QuestionListModel> getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(ArrayList<QuestionListModel> myAnswer) {
        this.myAnswer = myAnswer;
    }

    public ArrayList<QuestionListModel> getMyCollection() {
        return myCollection;
    }

    public void setMyCollection(ArrayList<QuestionListModel> myCollection) {
        this.myCollection = myCollection;
    }
}
