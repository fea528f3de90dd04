/*
 * Fetches one page of survey summaries for an id, using the page number and page size passed in.
 * The page arrives at the list view as an ArrayList<SurveyListModel>, together with the unchanged
 * isLoadMore flag. It uses the same guards as the detail presenter: an empty id, an empty method
 * name or no attached view ends the call without a request.
 */
package patriarch.questionnaire.mvp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.eldevio.common.mvp.BasePresenter;
import com.eldevio.common.mvp.data.XRequestCallBack;

import java.util.ArrayList;

import patriarch.questionnaire.mvp.QuestionMethod;
import patriarch.questionnaire.mvp.model.SurveyListModel;

public class QuestionSetPresenter extends BasePresenter<IQuestionContract.IQuestionSetView> implements IQuestionContract.IQuestionSetPresenter {

    public QuestionSetPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public void getSurveyList(String userId, int pageNum, int pageSize, boolean isLoadMore) {
        if(isTextsIsEmpty(userId)){
            return;
        }
        // The isLoadMore flag is not part of the request; it is only carried in the callback
        // closure back to the view.
        String str_methodName = QuestionMethod.getSurveyList(userId,pageNum,pageSize);
        if(isTextsIsEmpty(str_methodName)){
            return;
        }
        if(!isViewAttached()){
            return;
        }
        mIIOModel.getNetRequest(str_methodName, new XRequestCallBack(mContext) {
            @Override
            public void onXSuccess(String jsonResult) {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // SurveyListModel objects rather than maps; the reply must be a JSON array.
                ArrayList<SurveyListModel> list = mGson.fromJson(jsonResult,new TypeToken<ArrayList<SurveyListModel>>(){}.getType());
                getAttachView().getSurveyList(list,isLoadMore);
            }
        });
    }
}
