/*
 * Single callback that passes the answered flag when an option updates.
 */
package patriarch.questionnaire.mvp;

/**
 * @Desc 问题选项的更新回调
 */
public interface IQuestionOptionUpdateListener {
    void optionUpdate(boolean isAnswerSel);
}
