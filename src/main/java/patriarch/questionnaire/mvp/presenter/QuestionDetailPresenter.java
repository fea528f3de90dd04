/*
 * Sends the survey-detail load, the first answer submit and the answer update through the
 * inherited mIIOModel. Outgoing JSON is built and replies are parsed with the inherited mGson, and
 * each success result goes to the attached detail view. Every method runs the same guard chain
 * first: rejected input, an empty method name from QuestionMethod, or no attached view. Any of
 * these ends the call quietly, with no request and no view callback.
 */
package patriarch.questionnaire.mvp.presenter;

import android.content.Context;

import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;

import java.util.ArrayList;

import patriarch.questionnaire.mvp.QuestionMethod;
import patriarch.questionnaire.mvp.model.AnswerModel;
import patriarch.questionnaire.mvp.model.AnswerQuestionModel;
import patriarch.questionnaire.mvp.model.SurveyModel;

public class QuestionDetailPresenter extends BasePresenter<IQuestionContract.IQuestionDetailView> implements IQuestionContract.IQuestionDetailPresenter {

    public QuestionDetailPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public void getSurveyDetail(String surveyId,String classId, String userId, String studentId) {
        // All four ids must pass isTextsIsEmpty as a group, or nothing is requested and the view
        // never gets getSurveyDetail.
        if(isTextsIsEmpty(surveyId,classId,userId,studentId)){
            return;
        }
        String str_methodName = QuestionMethod.getSurveyDetail(surveyId,classId,userId,studentId);
        if(isTextsIsEmpty(str_methodName)){
            return;
        }
        // Checked before sending, so a detached view causes no network request at all.
        if(!isViewAttached()){
            return;
        }
        mIIOModel.getNetRequest(str_methodName, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String jsonResult) {
                SurveyModel surveyModel = mGson.fromJson(jsonResult, SurveyModel.class);
                getAttachView().getSurveyDetail(surveyModel);
            }
        });
    }

    @Override
    public void postAnswerSurvey(AnswerModel model) {
        if(model == null){
            return;
        }
        String str_methodName = QuestionMethod.postAnswerSurvey();
        if(isTextsIsEmpty(str_methodName)){
            return;
        }
        if(!isViewAttached()){
            return;
        }
        // The whole AnswerModel is serialized by Gson as the JSON request body.
        mIIOModel.postNetJsonRequest(str_methodName, mGson.toJson(model), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String jsonResult) {
                // The response body must be a plain decimal integer, such as "3"; Integer.parseInt
                // throws on anything else.
                getAttachView().postAnswerSurvey(Integer.parseInt(jsonResult));
            }
        });
    }

    @Override
    public void postUpdateSurveyAnswer(ArrayList<AnswerQuestionModel> list) {
        if(list == null){
            return;
        }
        String str_methodName = QuestionMethod.postUpdateSurveyAnswer();
        if(isTextsIsEmpty(str_methodName)){
            return;
        }
        if(!isViewAttached()){
            return;
        }
        mIIOModel.postNetJsonRequest(str_methodName, mGson.toJson(list), new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String jsonResult) {
                // Only the exact body "true" counts as success; "True", a quoted "\"true\"" or any
                // other text reaches the view as false.
                getAttachView().postUpdateSurveyAnswer(jsonResult.equals("true"));
            }
        });
    }
}
