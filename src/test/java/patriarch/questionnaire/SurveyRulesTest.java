/*
 * Tests the static helpers of AnswerConsign on a three-question list parsed with Gson, with no
 * screen involved. The first test marks stored answers and finds the first required question still
 * unanswered. The second builds what a submit sends and what a modify sends.
 * lintSurveyQuestionModel runs first in both, because the later checks read the sel and answerSel
 * flags it sets.
 */
package patriarch.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import patriarch.questionnaire.mvp.AnswerConsign;
import patriarch.questionnaire.mvp.model.AnswerQuestionModel;
import patriarch.questionnaire.mvp.model.SurveyQuestionModel;

/** Rules the survey screen rests on: stored answers marked, required questions checked, what a submit or a modify sends. */
@RunWith(RobolectricTestRunner.class)
public class SurveyRulesTest {

    /** A required single choice (answered o2), an optional multiple choice (o1, o3 of three), a required brief answer (empty). */
    private static ArrayList<SurveyQuestionModel> questions() {
        // Gson's fromJson reads in lenient mode by default, which is why the single-quoted names
        // and strings parse.
        String json = "[{'Id':'q1','AnswerId':'a1','QuestionType':0,'IsMustAnswer':1,'AnswerList':['o2'],"
                + "'OptionList':[{'Id':'o1'},{'Id':'o2'}]},"
                + "{'Id':'q2','AnswerId':'a2','QuestionType':1,'IsMustAnswer':0,'AnswerList':['o1','o3'],"
                + "'OptionList':[{'Id':'o1'},{'Id':'o2'},{'Id':'o3'}]},"
                + "{'Id':'q3','AnswerId':'a3','QuestionType':2,'IsMustAnswer':1,'AnswerContent':'','OptionList':[]}]";
        return new Gson().fromJson(json, new TypeToken<ArrayList<SurveyQuestionModel>>() {}.getType());
    }

    @Test
    public void storedAnswersAreMarkedAndTheFirstUnansweredRequiredQuestionFound() {
        ArrayList<SurveyQuestionModel> list = questions();
        // Marking selects o2 in q1, and o1 and o3 in q2; q3 stays unanswered because its stored
        // content is empty.
        AnswerConsign.lintSurveyQuestionModel(list);
        assertTrue(list.get(0).isAnswerSel() && list.get(0).getOptionList().get(1).isSel() && !list.get(0).getOptionList().get(0).isSel());
        assertTrue(list.get(1).getOptionList().get(0).isSel() && !list.get(1).getOptionList().get(1).isSel() && list.get(1).getOptionList().get(2).isSel());
        assertFalse(list.get(2).isAnswerSel());
        // Index 2 comes back: q3 is required and unanswered, q1 is answered and q2 is optional; -1
        // means no required question is left.
        assertEquals(2, AnswerConsign.lintSurveyQuestionNoAnswer(list));
        list.get(2).setAnswerSel(true);
        assertEquals(-1, AnswerConsign.lintSurveyQuestionNoAnswer(list));
        // an optional question left unanswered does not stop a submit
        list.get(1).setAnswerSel(false);
        // Clearing the optional q2's answered flag still gives -1.
        assertEquals(-1, AnswerConsign.lintSurveyQuestionNoAnswer(list));
    }

    @Test
    public void aSubmitSendsEveryQuestionAndAModifyOnlyChangedChoicesAndTheTexts() {
        ArrayList<SurveyQuestionModel> list = questions();
        AnswerConsign.lintSurveyQuestionModel(list);
        list.get(2).setChangeAnswerContent("多讲故事");
        // A submit carries all three questions: choices as option-id lists, and q3's text taken
        // from setChangeAnswerContent.
        ArrayList<AnswerQuestionModel> all = new ArrayList<>(AnswerConsign.lintQuestionSet("s1", list).getAnswerQuestionList());
        assertEquals(3, all.size());
        assertEquals(Collections.singletonList("o2"), all.get(0).getAnswerList());
        assertEquals(Arrays.asList("o1", "o3"), all.get(1).getAnswerList());
        assertEquals("多讲故事", all.get(2).getAnswerContent());

        // No choice changed, so lintSurveyQuestionAnswer is false, and the modify list holds only
        // the text question, answer a3.
        assertFalse(AnswerConsign.lintSurveyQuestionAnswer(list));
        ArrayList<AnswerQuestionModel> update = AnswerConsign.lintUpdateQuestionSet(list);
        assertEquals(1, update.size());
        assertEquals("a3", update.get(0).getAnswerId());

        // Moving q1 from o2 to o1 and flagging the change makes the modify send two entries: q1
        // first with o1, then q3.
        list.get(0).getOptionList().get(1).setSel(false);
        list.get(0).getOptionList().get(0).setSel(true);
        list.get(0).setAnswerSelChange(true);
        assertTrue(AnswerConsign.lintSurveyQuestionAnswer(list));
        update = AnswerConsign.lintUpdateQuestionSet(list);
        assertEquals(2, update.size());
        assertEquals("a1", update.get(0).getAnswerId());
        assertEquals(Collections.singletonList("o1"), update.get(0).getAnswerList());
    }
}
