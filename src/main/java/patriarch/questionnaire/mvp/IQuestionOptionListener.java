/*
 * Callback pair: one method passes an answered flag, the other a parent position for input focus.
 */
package patriarch.questionnaire.mvp;

/**
 * @Desc 问卷选项解答回调
 */
public interface IQuestionOptionListener {
    void answerSubmit(boolean isAnswer);
    void editInputFocus(int parentPosition);
}
