/*
 * Converts survey questions between their on-screen state and the answer payloads sent back to the
 * server, using static helpers over a list of SurveyQuestionModel. lintSurveyQuestionModel copies
 * stored answer ids onto option selection flags and sets isAnswerSel, which is the flag
 * lintSurveyQuestionNoAnswer reads. lintSurveyQuestionAnswer reports whether any selection has
 * changed. lintQuestionSet builds a full AnswerModel for a first submission, and
 * lintUpdateQuestionSet builds only the entries to send for an update. Question type 0 is single
 * choice, 1 is multiple choice and 2 is short answer.
 */
package patriarch.questionnaire.mvp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.common.GlobalVariable;
import patriarch.questionnaire.mvp.model.AnswerModel;
import patriarch.questionnaire.mvp.model.AnswerQuestionModel;
import patriarch.questionnaire.mvp.model.QuestionOptionModel;
import patriarch.questionnaire.mvp.model.SurveyQuestionModel;

/**
 * 解答委托
 */
@SuppressWarnings("all")
public final class AnswerConsign {

    /**
     * The private constructor stops the class from being instantiated from outside, since it holds
     * only static helpers.
     */
    private AnswerConsign() {
    }

    /**
     * 清理问题集合
     *
     * @param surveyId
     * @param mQuestionList
     */
    public static AnswerModel lintQuestionSet(String surveyId, ArrayList<SurveyQuestionModel> mQuestionList) {
        // A null or empty list gives null rather than an AnswerModel with no entries, so callers
        // must check for null.
        if (mQuestionList == null || mQuestionList.size() == 0)
            return null;
        AnswerModel answerModel = new AnswerModel();
        ArrayList<AnswerQuestionModel> answerQuestionList = new ArrayList<>();
        // Each question becomes one AnswerQuestionModel when its type is 0, 1 or 2, and any other
        // type adds nothing. For types 0 and 1 the option list is iterated directly, so it must be
        // non-null.
        for (SurveyQuestionModel questionModel : mQuestionList) {
            String QuestionId = questionModel.getId();
            String AnswerId = questionModel.getAnswerId();
            String TeacherId = questionModel.getTeacherId();
            List<QuestionOptionModel> OptionList = questionModel.getOptionList();
            int questionType = questionModel.getQuestionType();
            //单选
            if (questionType == 0) {
                ArrayList<String> AnswerList = new ArrayList<>();
                // Only the first selected option is taken, and the break ignores any later ones.
                // With nothing selected, the entry is still added with an empty answer list.
                for (QuestionOptionModel questionOptionModel : OptionList) {
                    if (questionOptionModel.isSel()) {
                        AnswerList.add(questionOptionModel.getId());
                        break;
                    }
                }
                AnswerQuestionModel answerQuestionModel = new AnswerQuestionModel();
                answerQuestionModel.setQuestionId(QuestionId);
                answerQuestionModel.setAnswerId(AnswerId);
                answerQuestionModel.setTeacherId(TeacherId);
                answerQuestionModel.setAnswerTime(questionModel.getAnswerTime());
                answerQuestionModel.setQuestionType(questionType);
                answerQuestionModel.setAnswerList(AnswerList);
                answerQuestionList.add(answerQuestionModel);
            }
            //多选
            if (questionType == 1) {
                ArrayList<String> AnswerList = new ArrayList<>();
                // Collects every selected option id in option order. For example, options A, B and
                // C with A and C selected give [A, C].
                for (QuestionOptionModel questionOptionModel : OptionList) {
                    if (questionOptionModel.isSel()) {
                        AnswerList.add(questionOptionModel.getId());
                    }
                }
                AnswerQuestionModel answerQuestionModel = new AnswerQuestionModel();
                answerQuestionModel.setQuestionId(QuestionId);
                answerQuestionModel.setAnswerId(AnswerId);
                answerQuestionModel.setTeacherId(TeacherId);
                answerQuestionModel.setAnswerTime(questionModel.getAnswerTime());
                answerQuestionModel.setQuestionType(questionType);
                answerQuestionModel.setAnswerList(AnswerList);
                answerQuestionList.add(answerQuestionModel);
            }
            //简答
            if (questionType == 2) {
                AnswerQuestionModel answerQuestionModel = new AnswerQuestionModel();
                answerQuestionModel.setQuestionId(QuestionId);
                answerQuestionModel.setAnswerId(AnswerId);
                answerQuestionModel.setTeacherId(TeacherId);
                answerQuestionModel.setAnswerTime(questionModel.getAnswerTime());
                answerQuestionModel.setQuestionType(questionType);
                // A first submission sends ChangeAnswerContent, the edited text, and not the
                // stored AnswerContent.
                answerQuestionModel.setAnswerContent(questionModel.getChangeAnswerContent());
                answerQuestionList.add(answerQuestionModel);
            }
        }
        // Class, user and student ids are read from GlobalVariable at call time, so they reflect
        // whatever is current when the model is built.
        answerModel.setClassId(GlobalVariable.getGlobalVariable().getCurrentClassId());
        answerModel.setUserId(GlobalVariable.getGlobalVariable().getCurrentUserId());
        answerModel.setStudentId(GlobalVariable.getGlobalVariable().getCurrentChildId());
        answerModel.setSurveyId(surveyId);
        answerModel.setAnswerQuestionList(answerQuestionList);
        return answerModel;
    }

    /**
     * 整理更新问题集合
     * @param mQuestionList
     * @return
     */
    public static ArrayList<AnswerQuestionModel> lintUpdateQuestionSet(ArrayList<SurveyQuestionModel> mQuestionList) {
        // As in lintQuestionSet, null or empty input gives null.
        if (mQuestionList == null || mQuestionList.size() == 0)
            return null;
        ArrayList<AnswerQuestionModel> answerQuestionList = new ArrayList<>();
        for (SurveyQuestionModel questionModel : mQuestionList) {
            int questionType = questionModel.getQuestionType();
            // Short-answer questions are always processed, and choice questions only when
            // isAnswerSelChange is true. For example, an unchanged type 1 question is skipped,
            // while an unchanged type 2 question is still sent.
            if(!(questionType == 2 || questionModel.isAnswerSelChange()))
                continue;
            String QuestionId = questionModel.getId();
            String AnswerId = questionModel.getAnswerId();
            String TeacherId = questionModel.getTeacherId();
            List<QuestionOptionModel> OptionList = questionModel.getOptionList();
            //单选
            if (questionType == 0) {
                ArrayList<String> AnswerList = new ArrayList<>();
                for (QuestionOptionModel questionOptionModel : OptionList) {
                    if (questionOptionModel.isSel()) {
                        AnswerList.add(questionOptionModel.getId());
                        break;
                    }
                }
                // Unlike lintQuestionSet, a choice question with nothing selected produces no
                // entry.
                if(AnswerList.size() > 0) {
                    AnswerQuestionModel answerQuestionModel = new AnswerQuestionModel();
                    answerQuestionModel.setQuestionId(QuestionId);
                    answerQuestionModel.setAnswerId(AnswerId);
                    answerQuestionModel.setTeacherId(TeacherId);
                    answerQuestionModel.setAnswerTime(questionModel.getAnswerTime());
                    answerQuestionModel.setQuestionType(questionType);
                    answerQuestionModel.setAnswerList(AnswerList);
                    answerQuestionList.add(answerQuestionModel);
                }
            }
            //多选
            if (questionType == 1) {
                ArrayList<String> AnswerList = new ArrayList<>();
                for (QuestionOptionModel questionOptionModel : OptionList) {
                    if (questionOptionModel.isSel()) {
                        AnswerList.add(questionOptionModel.getId());
                    }
                }
                if(AnswerList.size() > 0) {
                    AnswerQuestionModel answerQuestionModel = new AnswerQuestionModel();
                    answerQuestionModel.setQuestionId(QuestionId);
                    answerQuestionModel.setAnswerId(AnswerId);
                    answerQuestionModel.setTeacherId(TeacherId);
                    answerQuestionModel.setAnswerTime(questionModel.getAnswerTime());
                    answerQuestionModel.setQuestionType(questionType);
                    answerQuestionModel.setAnswerList(AnswerList);
                    answerQuestionList.add(answerQuestionModel);
                }
            }
            //简答
            if (questionType == 2) {
                AnswerQuestionModel answerQuestionModel = new AnswerQuestionModel();
                answerQuestionModel.setQuestionId(QuestionId);
                answerQuestionModel.setAnswerId(AnswerId);
                answerQuestionModel.setTeacherId(TeacherId);
                answerQuestionModel.setAnswerTime(questionModel.getAnswerTime());
                answerQuestionModel.setQuestionType(questionType);
                // Sends the edited text when isAnswerContentChange is true and otherwise the
                // stored AnswerContent, so unchanged text is sent again as it was.
                answerQuestionModel.setAnswerContent(questionModel.isAnswerContentChange() ? questionModel.getChangeAnswerContent() : questionModel.getAnswerContent());
                answerQuestionList.add(answerQuestionModel);
            }
        }
        // The result may be empty when no question qualifies; null is returned only for null or
        // empty input.
        return answerQuestionList;
    }

    /**
     * 排查问题集合
     *
     * @param mQuestionList
     */
    public static void lintSurveyQuestionModel(ArrayList<SurveyQuestionModel> mQuestionList) {
        // The list itself is not null-checked. Flags here are only ever set to true and never
        // cleared, so selections already present on these objects remain.
        for (SurveyQuestionModel questionModel : mQuestionList) {
            List<QuestionOptionModel> OptionList = questionModel.getOptionList();
            List<String> AnswerList = questionModel.getAnswerList();
            int questionType = questionModel.getQuestionType();
            // Choice questions without stored answers are skipped. A short-answer question goes on
            // to its text check even when its answer list is null.
            if (AnswerList == null || AnswerList.size() == 0) {
                if (questionType == 0 || questionType == 1)
                    continue;
            }
            //单选题
            if (questionType == 0) {
                // Only the first stored id is used. It marks the first option whose id equals it,
                // and each option id must be non-null for equals.
                String answerId = AnswerList.get(0);
                for (QuestionOptionModel questionOptionModel : OptionList) {
                    if(questionOptionModel.getId().equals(answerId)) {
                        questionOptionModel.setSel(true);
                        questionModel.setAnswerSel(true);
                        break;
                    }
                }
            }
            //多选题
            if (questionType == 1) {
                // Every stored id is matched against every option, so isAnswerSel becomes true as
                // soon as at least one stored id matches.
                for (String tempId : AnswerList) {
                    for (QuestionOptionModel questionOptionModel : OptionList) {
                        if(questionOptionModel.getId().equals(tempId)) {
                            questionOptionModel.setSel(true);
                            questionModel.setAnswerSel(true);
                        }
                    }
                }
            }
            //简答题
            if (questionType == 2 && !TextUtils.isEmpty(questionModel.getAnswerContent())) {
                // Stored text counts as answered when it is non-empty; TextUtils.isEmpty treats
                // both null and "" as empty.
                questionModel.setAnswerSel(true);
            }
        }
    }

    /**
     * 搜索未回答题目
     * @param mQuestionList
     * @return
     */
    public static int lintSurveyQuestionNoAnswer(ArrayList<SurveyQuestionModel> mQuestionList) {
        // Returns the index of the first question with IsMustAnswer equal to 1 that is not marked
        // answered, or -1 if there is none. For example, [optional unanswered, required answered,
        // required unanswered] returns 2.
        for(int i = 0; i < mQuestionList.size(); i++) {
            SurveyQuestionModel questionModel = mQuestionList.get(i);
            if(questionModel.getIsMustAnswer() == 1 && !questionModel.isAnswerSel()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 搜索修改题目
     */
    public static boolean lintSurveyQuestionAnswer(ArrayList<SurveyQuestionModel> mQuestionList) {
        boolean isAnswerChange = false;
        // Stops at the first question whose isAnswerSelChange is true; an empty list gives false.
        for(int i = 0; i< mQuestionList.size(); i++) {
            SurveyQuestionModel questionModel = mQuestionList.get(i);
            if(questionModel.isAnswerSelChange()){
                isAnswerChange = true;
                break;
            }
        }
           return isAnswerChange;
    }
}
