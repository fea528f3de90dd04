/*
 * Holds one survey question together with both its stored answer and its editing state.
 * AnswerConsign.lintSurveyQuestionModel turns the stored AnswerList or AnswerContent into option
 * isSel flags and isAnswerSel. The answer builders then read the options, ChangeAnswerContent and
 * the two change flags. The question's id, AnswerId, TeacherId, type and AnswerTime are copied
 * unchanged into each AnswerQuestionModel.
 */
package patriarch.questionnaire.mvp.model;

import java.util.List;

public class SurveyQuestionModel {
    private String Id;
    private String AnswerId;
    private String QuestionName;
    /**
     * 0 is single choice, 1 is multiple choice and 2 is short answer; AnswerConsign ignores any
     * other value.
     */
    private int QuestionType;
    private String ImageUrl;
    private String TeacherId;
    private int OrderNum;
    private int IsRelationTeacher;
    /**
     * The value 1 marks a required question. lintSurveyQuestionNoAnswer returns the first required
     * question whose isAnswerSel is false.
     */
    private int IsMustAnswer;
    private int MaxSelection;
    private String TipContent;
    private long AnswerTime;
    /**
     * Becomes true once the question counts as answered, meaning a stored id matched an option or
     * the stored short-answer text is non-empty.
     */
    private boolean isAnswerSel;
    /**
     * lintUpdateQuestionSet includes a choice question only when this is true, and
     * lintSurveyQuestionAnswer returns true if any question has it set.
     */
    private boolean isAnswerSelChange;
    //答案
    private List<String> AnswerList;
    //简答题
    private String AnswerContent;
    /**
     * Holds the edited short-answer text. lintQuestionSet always sends it, while
     * lintUpdateQuestionSet sends it only when isAnswerContentChange is true.
     */
    private String ChangeAnswerContent;
    //选项
    private List<QuestionOptionModel> OptionList;
    /**
     * Decides whether an update sends ChangeAnswerContent or the stored AnswerContent.
     */
    private boolean isAnswerContentChange;

    public boolean isAnswerSel() {
        return isAnswerSel;
    }

    /**
     * AnswerConsign only ever passes true here, so clearing the flag has to happen through another
     * call.
     */
    public void setAnswerSel(boolean answerSel) {
        isAnswerSel = answerSel;
    }

    public boolean isAnswerSelChange() {
        return isAnswerSelChange;
    }

    public void setAnswerSelChange(boolean answerSelChange) {
        isAnswerSelChange = answerSelChange;
    }

    public String getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(String teacherId) {
        TeacherId = teacherId;
    }
    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String answerId) {
        AnswerId = answerId;
    }

    public long getAnswerTime() {
        return AnswerTime;
    }

    public void setAnswerTime(long answerTime) {
        AnswerTime = answerTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getIsRelationTeacher() {
        return IsRelationTeacher;
    }

    public void setIsRelationTeacher(int isRelationTeacher) {
        IsRelationTeacher = isRelationTeacher;
    }

    public int getIsMustAnswer() {
        return IsMustAnswer;
    }

    public void setIsMustAnswer(int isMustAnswer) {
        IsMustAnswer = isMustAnswer;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    public int getMaxSelection() {
        return MaxSelection;
    }

    public void setMaxSelection(int maxSelection) {
        MaxSelection = maxSelection;
    }

    public String getTipContent() {
        return TipContent;
    }

    public void setTipContent(String tipContent) {
        TipContent = tipContent;
    }

    public List<QuestionOptionModel> getOptionList() {
        return OptionList;
    }

    public void setOptionList(List<QuestionOptionModel> optionList) {
        OptionList = optionList;
    }

    public List<String> getAnswerList() {
        return AnswerList;
    }

    public void setAnswerList(List<String> answerList) {
        AnswerList = answerList;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    public String getChangeAnswerContent() {
        return ChangeAnswerContent;
    }

    public void setChangeAnswerContent(String changeAnswerContent) {
        ChangeAnswerContent = changeAnswerContent;
    }

    public boolean isAnswerContentChange() {
        return isAnswerContentChange;
    }

    public void setAnswerContentChange(boolean answerContentChange) {
        isAnswerContentChange = answerContentChange;
    }
}
