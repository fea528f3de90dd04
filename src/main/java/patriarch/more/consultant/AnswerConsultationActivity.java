/*
 * Lets the user write either a new question or an answer to an existing question, and posts it to
 * the server; the boolean extra read in onCreate picks the mode. onCreate reads the mode, builds
 * the action bar through loadMenu, then sets the hint, labels and reminder for that mode. The
 * anonymous and real-name labels act as a two-way toggle, and addData later reads which one is
 * selected. The send button in the action bar rejects blank text or calls addData. addData turns
 * the matching model into JSON, sends a signed asynchronous POST, and on a "true" reply clears the
 * text and closes the screen; in answer mode it first sets RESULT_OK and posts a message to three
 * fragments' handlers.
 */
package patriarch.more.consultant;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.KeyBoardUtils;
import patriarch.common.method.QuestionMethod;
import patriarch.common.swipeback.BaseActivity;
import patriarch.model.AddAnswerModel;
import patriarch.model.AddConsultModel;
import patriarch.model.AddQuestionAnswerModel;

public class AnswerConsultationActivity extends BaseActivity {
    /**
     * Only one of the two switch labels is selected at a time; addData sends isAnonymous 1 only
     * when tvAnonymous is selected.
     */
    private TextView tvAnonymous, tvRealName, tvRemind;// 匿名或者实名显示

    private View viewMenu;
    private EditText etContent;
    // 提问内容
    private AddConsultModel consultModel;
    // 问题回复内容
    private AddAnswerModel answerModel;

    /**
     * Set in addData to the question URL or the answer URL, depending on isConsultation.
     */
    private String addUrl;

    /**
     * 是否是提问
     */
    private boolean isConsultation;
    private String questionId;

    /**
     * Intent extra keys that launching screens use; IS_CONSULTATION true means question mode, and
     * answer mode also needs QUESTION_ID.
     */
    public static String IS_CONSULTATION = "is_consultation";
    public static String QUESTION_ID = "question_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_consultation);
        tvAnonymous = (TextView) findViewById(R.id.consultation_anonymous_switch);
        tvRealName = (TextView) findViewById(R.id.consultation_real_name_switch);
        etContent = (EditText) findViewById(R.id.et_answer_consultation);
        tvRemind = (TextView) findViewById(R.id.tv_remind);
        isConsultation = getIntent().getBooleanExtra(IS_CONSULTATION,false);
        // Must run after isConsultation is read, because loadMenu picks the action bar title from
        // it.
        loadMenu();
        if (isConsultation) {
            etContent.setHint(R.string.text_your_question);
            tvRemind.setText(R.string.text_anonymous_question);
            tvAnonymous.setText(R.string.switch_text_anonymous_consultation);
            tvRealName.setText(R.string.switch_text_real_name_consultation);
        } else {
            etContent.setHint(R.string.text_your_answer);
            tvRemind.setText(R.string.text_anonymous_answer);
            // Answer mode takes the question id from the extras; addData sends it with the answer
            // and puts it in two of the handler messages.
            Bundle bundle = getIntent().getExtras();
            questionId = bundle.getString(QUESTION_ID);
            tvAnonymous.setText(R.string.consultation_switch_text_anonymous);
            tvRealName.setText(R.string.consultation_switch_text_real_name);
        }
        // Real name starts selected, so a post goes out with isAnonymous 0 unless the user taps
        // the anonymous label.
        tvRealName.setSelected(true);
        tvAnonymous.setOnClickListener(listener);
        tvRealName.setOnClickListener(listener);
    }

    /**
     * Selects the tapped label and deselects the other, and makes the selected one 16dp and the
     * other 14dp. Anonymous shows the anonymous tips; real name brings back the mode's reminder
     * text first set in onCreate.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.consultation_anonymous_switch:
                    tvAnonymous.setSelected(true);
                    tvRealName.setSelected(false);
                    tvAnonymous.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tvRealName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tvRemind.setText(R.string.anonymous_tips);
                    break;
                case R.id.consultation_real_name_switch:
                    tvAnonymous.setSelected(false);
                    tvRealName.setSelected(true);
                    tvAnonymous.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tvRealName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    if (isConsultation) {
                        tvRemind.setText(R.string.text_anonymous_question);
                    } else {
                        tvRemind.setText(R.string.text_anonymous_answer);
                    }

                    break;
            }
        }
    };

    /**
     * Called only from the send button after the text has been checked as non-blank. Reads the
     * current child and user ids from GlobalVariable and sends the raw, untrimmed text. In
     * question mode the model is also kept in consultModel.
     */
    public void addData() {
        HttpUtil httpUtil = new HttpUtil();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
        String userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        String json;
        if (isConsultation) {
            addUrl = QuestionMethod.setPostAddQuestion();
            consultModel = new AddConsultModel();
            consultModel.setAdderId(userId);
            consultModel.setContent(etContent.getText().toString());
            consultModel.setStudentId(childId);
            if (tvAnonymous.isSelected()) {
                consultModel.setIsAnonymous(1);
            } else {
                consultModel.setIsAnonymous(0);
            }
            json = gson.toJson(consultModel);
        } else {
            addUrl = QuestionMethod.setPostAddQuestionAnswer();
            AddQuestionAnswerModel addQuestionAnswerModel = new AddQuestionAnswerModel();
            addQuestionAnswerModel.setQuestionId(questionId);
            addQuestionAnswerModel.setStudentId(childId);
            addQuestionAnswerModel.setContent(etContent.getText().toString());
            addQuestionAnswerModel.setAdderId(userId);
            if (tvAnonymous.isSelected()) {
                addQuestionAnswerModel.setIsAnonymous(1);
            } else {
                addQuestionAnswerModel.setIsAnonymous(0);
            }
            json = gson.toJson(addQuestionAnswerModel);
        }
        try {
            // The JSON goes out as a UTF-8 string body.
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

        }
        // The callback runs later, after the request finishes; the screen stays open and the text
        // stays in place until a success reply comes back.
        httpUtil.sendSignPostAsyncRequest(addUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                // The reply is trimmed before parsing. A null model or a status other than 1 shows
                // no toast and leaves the screen open. With status 1, only data equal to "true"
                // counts as success; any other data shows the failure toast.
                String data = stringResponseInfo.result.trim();
                HttpResultModel model = HttpResultInfo.strToHttpResultModel(data);
                if (model != null) {
                    if (model.getResponseStatus() == 1) {
                        if (model.getData().equals("true")) {
                            BaseApplication.showStringMsgToast("发送成功");
                            etContent.setText("");
                            // Answer mode only: the caller gets RESULT_OK. Each of the three
                            // handlers gets a Message with what 2 and arg1 1. The NewestFragment
                            // and SelectedFragment messages carry the question id as obj; the
                            // MyFragment message carries no obj.
                            if (!isConsultation) {
                                setResult(Activity.RESULT_OK);
                                Handler handler = new NewestFragment().getHandler();
                                Message message = new Message();
                                message.what = 2;
                                message.arg1 = 1;
                                message.obj = questionId;
                                handler.sendMessage(message);

                                Handler handlerSelected = new SelectedFragment().getHandler();
                                Message messageSelected = new Message();
                                messageSelected.what = 2;
                                messageSelected.arg1 = 1;
                                messageSelected.obj = questionId;
                                handlerSelected.sendMessage(messageSelected);

                                Handler handlerMy = new MyFragment().getHandler();
                                Message messageMy = new Message();
                                messageMy.what = 2;
                                messageMy.arg1 = 1;
                                handlerMy.sendMessage(messageMy);

                            }
                            // Runs in both modes after a successful post.
                            AnswerConsultationActivity.this.finish();
                        } else {
                            BaseApplication.showStringMsgToast("发送失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the typed text is kept, so the user can press send again.
                BaseApplication.showErrorNetworkToast();
            }
        });
    }

    /**
     * Hides the default home, title and up views and shows a custom layout holding the title, send
     * and return buttons.
     */
    private void loadMenu() {
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(R.layout.actionbar_consultation_return);
        viewMenu = getActionBar().getCustomView();
        LinearLayout sendLayout = (LinearLayout) viewMenu.findViewById(R.id.ll_consultation_release);
        LinearLayout returnLayout = (LinearLayout) viewMenu.findViewById(R.id.return_consultation_actionbar_ll);
        TextView tv = (TextView) viewMenu.findViewById(R.id.consultation_menu_tv);
        if (isConsultation) {
            tv.setText(R.string.text_consultation);
        } else {
            tv.setText(R.string.text_answer_consultation);
        }
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims before the check, so text of only spaces shows the toast and sends
                // nothing.
                if (etContent.getText().toString().trim().equals("")) {
                    BaseApplication.showStringMsgToast("发送内容不能为空");
                } else {
                    addData();
                }
            }
        });
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing; the typed text is dropped without
                // asking.
                KeyBoardUtils.closeKeybord(etContent, AnswerConsultationActivity.this);
                AnswerConsultationActivity.this.finish();
            }
        });
    }
}
