/*
 * Shows one survey as a RecyclerView list driven by QuestionDetailAdapter and acts as both the
 * detail view and the adapter's option listener. initData reads the intent extras and picks the
 * mode from fromType: 0 means fill in, 1 means modify, and 2 or 3 means read-only detail. It then
 * asks the presenter for the survey, and getSurveyDetail configures the adapter and loads the
 * questions. answerSubmit checks for unanswered questions with AnswerConsign before posting, and
 * the replies come back to postAnswerSurvey or postUpdateSurveyAnswer. The back key and the return
 * button share one exit path that may ask for confirmation.
 */
package patriarch.questionnaire.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.mvp.MVPVBaseActivity;
import com.eldevio.common.utils.ActivityCollector;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.alert.GrowingDefaultAlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.questionnaire.adapter.QuestionDetailAdapter;
import patriarch.questionnaire.mvp.AnswerConsign;
import patriarch.questionnaire.mvp.IQuestionOptionListener;
import patriarch.questionnaire.mvp.QuestionEvent;
import patriarch.questionnaire.mvp.model.AnswerModel;
import patriarch.questionnaire.mvp.model.AnswerQuestionModel;
import patriarch.questionnaire.mvp.model.SurveyModel;
import patriarch.questionnaire.mvp.model.SurveyQuestionModel;
import patriarch.questionnaire.mvp.presenter.IQuestionContract;
import patriarch.questionnaire.mvp.presenter.QuestionDetailPresenter;

public class QuestionDetailActivity extends MVPVBaseActivity<IQuestionContract.IQuestionDetailView, QuestionDetailPresenter> implements View.OnClickListener, IQuestionContract.IQuestionDetailView, IQuestionOptionListener {

    /**
     * Intent extra keys. The startAct helpers set only SURVEY_ID, FROM_TYPE and IS_HOME, so
     * studentId and classId normally fall back to the current child and class from GlobalVariable.
     */
    public static final String SURVEY_ID = "SURVEY_ID";
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String IS_HOME = "IS_HOME";

    private RelativeLayout mReReturn;
    private TextView mTvTitle;
    private TextView mTvEdit;
    private ImageView mImgEdt;
    private RelativeLayout mReEdit;
    private RecyclerView mRecyclerQuestionDView;
    private Button mBtnSeeQuestion;
    private Button mBtnBlackQuestionSet;
    private ConstraintLayout mCSubmitInfo;

    private QuestionDetailAdapter questionDetailAdapter;
    /**
     * Starts true; initData clears it for fromType 2 and 3, and getSurveyDetail copies it into the
     * adapter.
     */
    private boolean isEditOpen = true;
    private String surveyId;
    private String studentId;
    private String classId;
    /**
     * Screen mode: 0 fill in, 1 modify, 2 or 3 view only, and -1 when the extra is missing. After
     * a successful first submit it moves from 0 to 1, so later submits are sent as updates.
     */
    private int fromType;
    private ArrayList<AnswerQuestionModel> answerQuestionModels;
    /**
     * When true, the back-to-list button only finishes and never opens QuestionSetActivity.
     */
    private boolean isHome = false;

    /**
     * This overload leaves IS_HOME unset, so isHome reads as false and the back-to-list button may
     * start a list screen.
     */
    public static void startAct(Activity act,String surveyId,int fromType){
        Intent intent = new Intent(act,QuestionDetailActivity.class);
        intent.putExtra(SURVEY_ID,surveyId);
        intent.putExtra(FROM_TYPE,fromType);
        act.startActivity(intent);
    }

    public static void startAct(Activity act,String surveyId,int fromType,boolean isHome){
        Intent intent = new Intent(act,QuestionDetailActivity.class);
        intent.putExtra(SURVEY_ID,surveyId);
        intent.putExtra(FROM_TYPE,fromType);
        intent.putExtra(IS_HOME,isHome);
        act.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_question_detail;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, nothing is loaded and fromType stays 0, leaving an empty fill-in
        // list.
        if(null != bundle){
            surveyId = bundle.getString(SURVEY_ID,"");
            studentId = bundle.getString(STUDENT_ID, GlobalVariable.getGlobalVariable().getCurrentChildId());
            classId = bundle.getString(CLASS_ID, GlobalVariable.getGlobalVariable().getCurrentClassId());
            fromType = bundle.getInt(FROM_TYPE,-1);
            isHome = bundle.getBoolean(IS_HOME);
            // Editing is switched off before the request, because getSurveyDetail later copies
            // isEditOpen into the adapter.
            if(fromType == 2 || fromType == 3){
                isEditOpen = false;
            }
            // lintTitle writes to mTvTitle, so this depends on initView having already found the
            // views.
            lintTitle();
            // The user id always comes from GlobalVariable; only the survey, class and student ids
            // can come from the intent.
            mPresenter.getSurveyDetail(surveyId,classId, GlobalVariable.getGlobalVariable().getCurrentUserId(),studentId);
        }
    }

    /**
     * Sets the title from fromType. Values outside 0 to 3, such as -1, keep whatever text the
     * title already has.
     */
    private void lintTitle() {
        if(fromType == 0){
            mTvTitle.setText("填写问卷");
        }else if(fromType == 1){
            mTvTitle.setText("修改问卷");
        }else if(fromType == 2 || fromType == 3){
            mTvTitle.setText("问卷详情");
        }
    }

    @Override
    protected QuestionDetailPresenter createPresenter() {
        QuestionDetailPresenter detailPresenter = new QuestionDetailPresenter(this);
        // The view is attached here, so the presenter's isViewAttached check passes when initData
        // requests the survey.
        detailPresenter.attachView(this);
        return detailPresenter;
    }

    @Override
    public void initView() {
        super.initView();
        mReReturn = findViewById(com.melvelor.patriarch.R.id.re_return);
        mReReturn.setOnClickListener(this);

        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvTitle.setText("填写问卷");
        mTvEdit = findViewById(com.melvelor.patriarch.R.id.tv_edit);
        mImgEdt = findViewById(com.melvelor.patriarch.R.id.img_edt);
        mReEdit = findViewById(com.melvelor.patriarch.R.id.re_edit);
        mRecyclerQuestionDView = findViewById(R.id.recycler_question_d_view);
        mRecyclerQuestionDView.setHasFixedSize(true);
        mRecyclerQuestionDView.setLayoutManager(new LinearLayoutManager(this));
        questionDetailAdapter = new QuestionDetailAdapter(this);
        // Routes the adapter's submit and input-focus events back to answerSubmit and
        // editInputFocus.
        questionDetailAdapter.setQuestionOptionListener(this);
        mRecyclerQuestionDView.setAdapter(questionDetailAdapter);
        mBtnSeeQuestion = findViewById(R.id.btn_see_question);
        mBtnSeeQuestion.setOnClickListener(this);
        mBtnBlackQuestionSet = findViewById(R.id.btn_black_question_set);
        mBtnBlackQuestionSet.setOnClickListener(this);
        mCSubmitInfo = findViewById(R.id.c_submit_info);

        // Let the header's scroll view keep the touch when it is touched
        mRecyclerQuestionDView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View childView = rv.findChildViewUnder(e.getX(), e.getY());
                if(childView != null){
                    RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(childView);
                    if(viewHolder instanceof QuestionDetailAdapter.HeaderViewHolder){
                        // The RecyclerView stops intercepting only while the touch is inside the
                        // header's scroll area, and a header touch outside that area re-allows
                        // interception. The listener always returns false, so it never consumes
                        // the event itself.
                        boolean isTouchNsv = ((QuestionDetailAdapter.HeaderViewHolder) viewHolder).isTouchNsv(e.getRawX(), e.getRawY());
                        rv.requestDisallowInterceptTouchEvent(isTouchNsv);
                    }

                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == com.melvelor.patriarch.R.id.re_return){
            lineQuestionOptionFinish();
        }else if(v.getId() == R.id.btn_see_question){
            mRecyclerQuestionDView.smoothScrollToPosition(0);
            // Reloads with the class and child ids from GlobalVariable rather than the classId and
            // studentId read from the intent. It also hides the submit-info panel that appears
            // after a save.
            mPresenter.getSurveyDetail(surveyId, GlobalVariable.getGlobalVariable().getCurrentClassId(), GlobalVariable.getGlobalVariable().getCurrentUserId(), GlobalVariable.getGlobalVariable().getCurrentChildId());
            mCSubmitInfo.setVisibility(View.GONE);
        }else if(v.getId() == R.id.btn_black_question_set){
            QuestionSetActivity questionSetAct = null;
            if(!isHome){
                //当从主页面进入问卷列表页面时，已经是问卷列表页面，无需再进入
                questionSetAct = (QuestionSetActivity)ActivityCollector.getActivity(QuestionSetActivity.class);
                // A new list screen is started only when ActivityCollector holds no
                // QuestionSetActivity; this screen finishes in every case.
                if(questionSetAct == null){
                    startActivity(new Intent(QuestionDetailActivity.this,QuestionSetActivity.class));
                }
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the exit rules in lineQuestionOptionFinish always decide
        // whether the screen closes.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            lineQuestionOptionFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared exit path. In fill-in mode it asks for confirmation only when the adapter has
     * questions and AnswerConsign.lintSurveyQuestionAnswer returns true for them. In modify mode
     * it asks only while isFromUpdateAnswerSel is set, and every other mode finishes at once. In
     * the dialog, the first listener dismisses and finishes, and the second only dismisses.
     */
    private void lineQuestionOptionFinish(){
        if(fromType == 0){
            if(questionDetailAdapter != null && questionDetailAdapter.getMds().size() > 0){
                if(AnswerConsign.lintSurveyQuestionAnswer(questionDetailAdapter.getMds())){
                    new GrowingDefaultAlertDialog(this, R.style.MyDialogStyle, "退出", "继续填写", "提示", "退出将会丢失已填写内容，确认退出？",new GrowingDefaultAlertDialog.OnGrowingDAlertListener(){
                        @Override
                        public void growingDAlert(Dialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    },new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
                        @Override
                        public void growingDAlert(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }else if(fromType == 1){
            // This flag is cleared after a successful save or submit, so leaving right after
            // saving finishes without the dialog.
            if(questionDetailAdapter.isFromUpdateAnswerSel()){
                new GrowingDefaultAlertDialog(this, R.style.MyDialogStyle, "退出", "继续填写", "提示", "退出将会丢失已填写内容，确认退出？",new GrowingDefaultAlertDialog.OnGrowingDAlertListener(){
                    @Override
                    public void growingDAlert(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                },new GrowingDefaultAlertDialog.OnGrowingDAlertListener() {
                    @Override
                    public void growingDAlert(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void getSurveyDetail(SurveyModel surveyModel) {
        // The model is used without a null check, so the presenter must deliver a parsed survey.
        String questionTitle = surveyModel.getTitle();
        String questionIntro = surveyModel.getIntro();
        questionDetailAdapter.setQuestionTitle(questionTitle);
        questionDetailAdapter.setQuestionIntro(questionIntro);
        questionDetailAdapter.setEditOpen(isEditOpen);
        questionDetailAdapter.setFromUpdate(fromType == 1);
        // The adapter's question-off setting is true only when canCommit equals 1, and the update
        // setting is true only in modify mode.
        questionDetailAdapter.setQuestionOff(surveyModel.getCanCommit() == 1);
        // getQuestionList() is cast to ArrayList for both calls, and AnswerConsign processes the
        // list before the adapter receives it.
        AnswerConsign.lintSurveyQuestionModel((ArrayList<SurveyQuestionModel>) surveyModel.getQuestionList());
        questionDetailAdapter.initMDatas((ArrayList<SurveyQuestionModel>) surveyModel.getQuestionList());
    }

    @Override
    public void postUpdateSurveyAnswer(boolean success) {
        // Clearing the adapter's change flag lets a later exit skip the confirmation dialog.
        if(success){
            mCSubmitInfo.setVisibility(View.VISIBLE);
            questionDetailAdapter.setFromUpdateAnswerSel(false);
        }else{
            ToastUtils.shortToastMessage(this,"保存失败");
        }
    }

    @Override
    public void postAnswerSurvey(int result) {
        // The status codes are: 0 another parent is answering, 1 another parent has finished, 2
        // client parameter error, 3 success, and 4 save failed. The checks are separate ifs, but
        // at most one can match a given value.
        if(result == 0){
            ToastUtils.shortToastMessage(this,"其他家长正在答题");
        }
        if(result == 1){
            ToastUtils.shortToastMessage(this,"其他家长已完成");
        }
        if(result == 2){
            ToastUtils.shortToastMessage(this,"客户端参数错误");
        }
        if(result == 3){
            // After success, a QuestionEvent is posted on the default EventBus. The screen then
            // switches to modify mode, so the title changes and the next submit goes through
            // postUpdateSurveyAnswer.
            EventBus.getDefault().post(new QuestionEvent("question_submit_change"));
            mCSubmitInfo.setVisibility(View.VISIBLE);
            questionDetailAdapter.setFromUpdateAnswerSel(false);
            fromType = 1;
            lintTitle();
        }
        if(result == 4){
            ToastUtils.shortToastMessage(this,"保存失败");
        }
    }

    @Override
    public void answerSubmit(boolean isModified) {
        ArrayList<SurveyQuestionModel> mds = questionDetailAdapter.getMds();
        if(fromType == 0){
            int surveyQuestionIndex = AnswerConsign.lintSurveyQuestionNoAnswer(mds);
            int baseCount = questionDetailAdapter.getItemCount() - questionDetailAdapter.getMds().size() - 1;
            if(surveyQuestionIndex == -1){
                AnswerModel answerModel = AnswerConsign.lintQuestionSet(surveyId,mds);
                mPresenter.postAnswerSurvey(answerModel);
            }else{
                if(surveyQuestionIndex > 0 || surveyQuestionIndex <= questionDetailAdapter.getItemCount() - baseCount){
                    mRecyclerQuestionDView.smoothScrollToPosition(surveyQuestionIndex+1);
                }
                questionDetailAdapter.setSubMit(true);
                questionDetailAdapter.notifyDataSetChanged();
            }
        }else if(fromType == 1){
            // In modify mode nothing is checked or sent unless the adapter reports a change;
            // otherwise only a toast appears.
            if(!isModified){
                ToastUtils.shortToastMessage(this,"您未进行修改");
            }else{
                int surveyQuestionIndex = AnswerConsign.lintSurveyQuestionNoAnswer(mds);
                int baseCount = questionDetailAdapter.getItemCount() - questionDetailAdapter.getMds().size() - 1;
                if(surveyQuestionIndex == -1){
                    // The whole question list is converted by AnswerConsign.lintUpdateQuestionSet
                    // and posted, and the reply arrives in postUpdateSurveyAnswer.
                    mPresenter.postUpdateSurveyAnswer(AnswerConsign.lintUpdateQuestionSet(mds));
                }else{
                    if(surveyQuestionIndex > 0 || surveyQuestionIndex <= questionDetailAdapter.getItemCount() - baseCount){
                        mRecyclerQuestionDView.smoothScrollToPosition(surveyQuestionIndex+1);
                    }
                    questionDetailAdapter.setSubMit(true);
                    questionDetailAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void editInputFocus(int position) {
        // Scrolls one row past the given position, except when the position equals the item count.
        // For example, with 7 items, position 3 scrolls to 4 and position 7 stays at 7.
        mRecyclerQuestionDView.smoothScrollToPosition(position != questionDetailAdapter.getItemCount() ? position + 1 : position);
    }

    /**
     * The IBaseLoadingView loading and error callbacks are left empty, so this screen adds no
     * loading indicator or error message of its own.
     */
    @Override
    public void showLoadingProgressDialog() {

    }

    @Override
    public void showLoadingProgressDialog(String str) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void onError(String msg) {

    }
}
