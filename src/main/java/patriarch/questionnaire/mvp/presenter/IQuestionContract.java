/*
 * Defines the MVP contract for the questionnaire screens. Each presenter interface has a matching
 * view interface, and the view method with the same name receives the parsed result. For example,
 * IQuestionDetailPresenter.getSurveyDetail ends in IQuestionDetailView.getSurveyDetail with a
 * SurveyModel. Both views extend IBaseLoadingView, so implementers also supply its loading and
 * error callbacks.
 */
package patriarch.questionnaire.mvp.presenter;

import com.eldevio.common.mvp.view.IBaseLoadingView;

import java.util.ArrayList;

import patriarch.questionnaire.mvp.model.AnswerModel;
import patriarch.questionnaire.mvp.model.AnswerQuestionModel;
import patriarch.questionnaire.mvp.model.SurveyListModel;
import patriarch.questionnaire.mvp.model.SurveyModel;

/**
 * 问卷接口类
 */
public interface IQuestionContract {

    interface IQuestionDetailPresenter{
        void getSurveyDetail(String surveyId, String classId, String userId, String studentId);
        void postAnswerSurvey(AnswerModel model);
        void postUpdateSurveyAnswer(ArrayList<AnswerQuestionModel> list);
    }

    interface IQuestionDetailView extends IBaseLoadingView {
        void getSurveyDetail(SurveyModel model);
        /**
         * Receives the integer status parsed from the submit response; QuestionDetailActivity maps
         * it to a toast or to the post-submit state.
         */
        void postAnswerSurvey(int result);
        void postUpdateSurveyAnswer(boolean success);
    }

    interface IQuestionSetPresenter{
        void getSurveyList(String studentId,int pageNum,int pageSize,boolean isLoadMore);
    }

    interface IQuestionSetView extends IBaseLoadingView {
        void getSurveyList(ArrayList<SurveyListModel> lists,boolean isLoadMore);
    }
}
