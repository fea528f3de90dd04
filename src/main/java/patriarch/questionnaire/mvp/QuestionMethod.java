/*
 * Builds the survey API URLs by appending fixed paths to the API base read from GlobalVariable.
 * The list and detail URLs carry encoded query strings, while the submit and update URLs are bare
 * paths with no query.
 */
package patriarch.questionnaire.mvp;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * @desc 问卷相关
 */
@SuppressWarnings("all")
public final class QuestionMethod {

    private QuestionMethod() {
    }

    /**
     * 获取Api链接
     */
    private static String getApiUrl() {
        // Adds the separator so each path below can start without a leading slash. The base is
        // read again on every call.
        return GlobalVariable.getGlobalVariable().getApiUrl() + "/";
    }

    // region

    /**
     * 问卷列表
     * @param StudentId 孩子id
     * @param startIndex 开始索引
     * @param endIndex 结束索引
     */
    public static String getSurveyList(String StudentId, int startIndex, int endIndex) {
        // The string id goes through Uri.encode so reserved characters cannot break the query. The
        // two int indexes are formatted as plain decimals through %s.
        return String.format(getApiUrl() + "api/Survey/GetSurveyList?studentId=%s&startIndex=%s&endIndex=%s",
                Uri.encode(StudentId), startIndex, endIndex);
    }

    /**
     * 问卷详情
     * @param surveyId 问卷id
     */
    public static String getSurveyDetail(String surveyId, String classId, String userId, String studentId) {
        return String.format(getApiUrl() + "api/Survey/GetSurveyDetail?surveyId=%s&classId=%s&userId=%s&studentId=%s",
                Uri.encode(surveyId),Uri.encode(classId),Uri.encode(userId),Uri.encode(studentId));
    }

    /**
     * 提交回答
     */
    public static String postAnswerSurvey() {
        return (getApiUrl() + "api/Survey/AnswerSurvey");
    }

    /**
     * 问卷答案修改
     */
    public static String postUpdateSurveyAnswer() {
        return (getApiUrl() + "api/Survey/UpdateSurveyAnswer");
    }
    // endregion
}
