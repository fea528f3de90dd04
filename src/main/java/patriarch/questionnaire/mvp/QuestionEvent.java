/*
 * Carries a string event type. The source-only questionType annotation names its one value,
 * QUESTION_SUBMIT_CHANGE.
 */
package patriarch.questionnaire.mvp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QuestionEvent {

    private String type;

    public QuestionEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface questionType {
        String QUESTION_SUBMIT_CHANGE = "question_submit_change";
    }
}
