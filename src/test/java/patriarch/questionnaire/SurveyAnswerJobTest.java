/*
 * Runs QuestionDetailActivity for survey s1 against JobHost's platform, with one served data set
 * per case, covering filling in, a refused answer, modifying and read-only viewing. open() passes
 * FROM_TYPE 0, 1 or 2, and the title asserted in each test shows which mode that selects. It then
 * waits for four rows: a header at 0, a choice question at 1, a brief answer at 2 and the submit
 * button at 3. Every helper and test reaches views by these fixed positions, so served data with a
 * different question count shifts them all.
 */
package patriarch.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import patriarch.JobHost;
import patriarch.R;
import patriarch.questionnaire.ui.QuestionDetailActivity;

/** Job: a survey is filled in (required questions enforced) and submitted; an answered survey is modified; a survey is viewed read-only. */
@RunWith(RobolectricTestRunner.class)
public class SurveyAnswerJobTest {
    private JobHost host;
    private QuestionDetailActivity survey;
    private RecyclerView questions;

    /**
     * Every test calls this first, so host is set before tearDown stops it. The query check pins
     * both the parameter order and the class, user and child ids JobHost signs in with.
     */
    private void open(String data, int fromType) throws Exception {
        host = new JobHost(data);
        Intent intent = new Intent(host.app, QuestionDetailActivity.class)
                .putExtra(QuestionDetailActivity.SURVEY_ID, "s1").putExtra(QuestionDetailActivity.FROM_TYPE, fromType);
        survey = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        questions = survey.findViewById(R.id.recycler_question_d_view);
        // Four rows means the survey detail reply has been bound into the adapter.
        host.idleUntil(() -> questions.getAdapter().getItemCount() == 4);
        assertEquals("surveyId=s1&classId=" + JobHost.CLASS_ID + "&userId=" + JobHost.USER_ID + "&studentId=" + JobHost.CHILD_ID,
                host.request("/api/Survey/GetSurveyDetail").query);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The submit button sits in the last row (3). settle lets any request and its reply run
     * through before the caller checks the screen.
     */
    private void submit() throws InterruptedException {
        JobHost.row(questions, 3).findViewById(R.id.btn_submit_question).performClick();
        host.settle();
    }

    /** Picks the second option of the choice and writes the brief answer, then submits. */
    private void answerAll() throws InterruptedException {
        // Option row 1 is the second option of the choice question. Clicking its widget selects
        // it, and the fill test later finds it sent as o2.
        RecyclerView options = JobHost.row(questions, 1).findViewById(R.id.recycler_option_view);
        JobHost.row(options, 1).findViewById(R.id.c_widget).performClick();
        ((EditText) JobHost.row(questions, 2).findViewById(com.melvelor.patriarch.R.id.edit_input)).setText("多讲故事");
        submit();
    }

    @Test
    public void anAnswerTheServerRefusesLeavesTheSurveyOpen() throws Exception {
        // The surveybusy data makes the platform refuse AnswerSurvey. The toast shows the server's
        // message, the submitted banner stays hidden and the fill title remains, so the survey can
        // be tried again.
        open("family/surveybusy", 0);
        answerAll();
        host.idleUntil(() -> host.requested("/api/Survey/AnswerSurvey"));
        host.settle();
        assertEquals("其他家长正在答题", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, survey.findViewById(R.id.c_submit_info).getVisibility());
        assertEquals("填写问卷", ((TextView) survey.findViewById(com.melvelor.patriarch.R.id.tv_title)).getText().toString());
    }

    @Test
    public void fillsInASurvey() throws Exception {
        open("family/surveyfill", 0);
        assertEquals("填写问卷", ((TextView) survey.findViewById(com.melvelor.patriarch.R.id.tv_title)).getText().toString());
        assertTrue(JobHost.texts(JobHost.row(questions, 0)).contains("亲子阅读调查"));

        // Submitting with nothing answered sends no request and shows the required mark on the
        // choice question in row 1.
        submit();
        assertFalse(host.requested("/api/Survey/AnswerSurvey"));
        assertEquals(View.VISIBLE, JobHost.row(questions, 1).findViewById(R.id.tv_required).getVisibility());

        answerAll();
        host.idleUntil(() -> survey.findViewById(R.id.c_submit_info).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, survey.findViewById(R.id.c_submit_info).getVisibility());
        assertEquals("修改问卷", ((TextView) survey.findViewById(com.melvelor.patriarch.R.id.tv_title)).getText().toString());
        // The body must hold the survey id, o2 as the only chosen option, and the typed text.
        String answer = host.request("/api/Survey/AnswerSurvey").body;
        assertTrue(answer, answer.contains("\"SurveyId\":\"s1\"") && answer.contains("\"AnswerList\":[\"o2\"]") && answer.contains("多讲故事"));
    }

    @Test
    public void modifiesAnAnsweredSurvey() throws Exception {
        open("family/surveyedit", 1);
        assertEquals("修改问卷", ((TextView) survey.findViewById(com.melvelor.patriarch.R.id.tv_title)).getText().toString());
        RecyclerView options = JobHost.row(questions, 1).findViewById(R.id.recycler_option_view);
        // The stored answers are shown on opening: option 0 is selected and the text box holds the
        // earlier text.
        assertTrue(JobHost.row(options, 0).findViewById(R.id.img_option).isSelected());
        EditText text = JobHost.row(questions, 2).findViewById(com.melvelor.patriarch.R.id.edit_input);
        assertEquals("多买些绘本", text.getText().toString());

        // An unchanged survey is not sent: submitting before any edit makes no UpdateSurveyAnswer
        // request.
        submit();
        assertFalse(host.requested("/api/Survey/UpdateSurveyAnswer"));

        text.setText("多去图书馆");
        submit();
        host.idleUntil(() -> survey.findViewById(R.id.c_submit_info).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, survey.findViewById(R.id.c_submit_info).getVisibility());
        String update = host.request("/api/Survey/UpdateSurveyAnswer").body;
        // Only the changed text question's answer, a2, is in the update; the choice question's
        // answer a1 was left unchanged and is omitted.
        assertTrue(update, update.contains("\"AnswerId\":\"a2\"") && update.contains("多去图书馆") && !update.contains("\"AnswerId\":\"a1\""));
    }

    @Test
    public void viewsASurveyReadOnly() throws Exception {
        open("family/surveyedit", 2);
        assertEquals("问卷详情", ((TextView) survey.findViewById(com.melvelor.patriarch.R.id.tv_title)).getText().toString());
        RecyclerView options = JobHost.row(questions, 1).findViewById(R.id.recycler_option_view);
        // In view mode, clicking another option leaves the stored selection as it was, and the
        // text box takes no input (TYPE_NULL).
        JobHost.row(options, 1).findViewById(R.id.c_widget).performClick();
        assertTrue(JobHost.row(options, 0).findViewById(R.id.img_option).isSelected());
        assertFalse(JobHost.row(options, 1).findViewById(R.id.img_option).isSelected());
        EditText text = JobHost.row(questions, 2).findViewById(com.melvelor.patriarch.R.id.edit_input);
        assertEquals("多买些绘本", text.getText().toString());
        assertEquals(InputType.TYPE_NULL, text.getInputType());
    }
}
