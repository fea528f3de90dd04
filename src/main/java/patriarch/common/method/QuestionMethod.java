/*
 * Builds the request URLs for the question-and-answer endpoints, and makes no network call itself.
 * Every public method reads the base API address through getApiUrl on each call and appends a
 * fixed path. Methods that take arguments encode each value with Uri.encode and place it into the
 * query string with String.format. Methods without arguments return only the endpoint path and add
 * no query parameters.
 */
package patriarch.common.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public class QuestionMethod {

    /**
     * The base address is not cached here, so each URL reflects the global value at the moment it
     * is built.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl() ;
    }

    public static String getLastQuestionList(String studentId, int startNum, int endNum) {
        // The ints are turned into strings before encoding. For example, studentId "a b", startNum
        // 0 and endNum 10 give base +
        // "/api/Question/GetLastQuestionList?studentId=a%20b&startNum=0&endNum=10".
        return String.format(getApiUrl() + "/api/Question/GetLastQuestionList?studentId=%s&startNum=%s&endNum=%s"
                , Uri.encode(studentId)
                , Uri.encode("" + startNum)
                , Uri.encode("" + endNum));
    }

    /**
     * No query parameters are added; the returned URL is the endpoint path alone, as in
     * setPostAddQuestionAnswer below.
     */
    public static String setPostAddQuestion() {
        return getApiUrl() + "/api/Question/AddQuestion";
    }
    public static String setPostAddQuestionAnswer() {
        return getApiUrl() + "/api/Question/AddQuestionAnswer";
    }

    /**
     * 获取精选问答
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getSelectedQuestionList(int startNum,int endNum){
        // Unlike the per-user lists, this one takes no user or student id, only the two range
        // bounds.
        return String.format(getApiUrl()+"/api/Question/GetSelectedQuestionList?startNum=%s&endNum=%s"
                ,Uri.encode("" + startNum)
                ,Uri.encode("" + endNum));
    }

    /**
     * 获取我的问题
     * @param userId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getMyQuestionList(String userId, int startNum, int endNum){
        // The my-answers and my-collection lists below use this same userId, startNum and endNum
        // pattern; only the path differs.
        return String.format(getApiUrl()
                +"/api/Question/GetMyQuestionList?userId=%s&startNum=%s&endNum=%s"
                ,Uri.encode(userId)
                ,Uri.encode("" + startNum)
                ,Uri.encode("" + endNum));
    }
    /**
     * 我的回答
     * @param userId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getAnswerQuestionList(String userId, int startNum, int endNum){
        return String.format(getApiUrl()
                +"/api/Question/GetAnswerQuestionList?userId=%s&startNum=%s&endNum=%s"
                ,Uri.encode(userId)
                ,Uri.encode("" + startNum)
                ,Uri.encode("" + endNum));
    }

    /**
     * 我的收藏
     * @param userId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getCollectionQuestionList(String userId, int startNum, int endNum){
        return String.format(getApiUrl()
                +"/api/Question/GetCollectionQuestionList?userId=%s&startNum=%s&endNum=%s"
                ,Uri.encode(userId)
                ,Uri.encode("" + startNum)
                ,Uri.encode("" + endNum));
    }

    /**
     * 获取问题详情
     * @param questionId
     * @param userId
     * @return
     */
    public static String getQuestionInfo(String questionId, String userId){
        // Both ids are encoded, so characters such as & or = inside an id cannot start a new query
        // parameter.
        return String.format(getApiUrl()
                +"/api/Question/GetQuestionInfo?questionId=%s&userId=%s"
                ,Uri.encode(questionId)
                ,Uri.encode(userId));
    }

    /**
     * 获取问题的回答列表
     * @param questionId
     * @param userId
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getQuestionAnswerList(String questionId, String userId, int startNum, int endNum){
        // The argument order in the format call matches the placeholders: questionId, userId,
        // startNum, endNum.
        return String.format(getApiUrl()
                +"/api/Question/GetQuestionAnswerList?questionId=%s&userId=%s&startNum=%s&endNum=%s"
                ,Uri.encode(questionId)
                ,Uri.encode(userId)
                ,Uri.encode(""+startNum)
                ,Uri.encode(""+endNum));
    }

    /**
     * 删除问题
     * @param questionId
     * @return
     */
    public static String setPostDelQuestion(String questionId){
        // Although named as a post helper, this puts the question id into the query string of the
        // returned URL.
        return String.format(getApiUrl()
                + "/api/Question/DelQuestion?questionId=%s"
                ,Uri.encode(questionId));
    }

    /**
     * 删除回答
     * @param answerId
     * @return
     */
    public static String setPostDelAnswer(String answerId){
        // The answer id is encoded and sent as the only query parameter.
        return String.format(getApiUrl()
                +"/api/Question/DelAnswer?answerId=%s"
                ,Uri.encode(answerId));
    }

    /**
     * 添加问题收藏
     * @param questionId
     * @param userId
     * @return
     */
    public static String setPostAddQuestionCollection(String questionId, String userId){
        // Adding and removing a collection entry use the same two query parameters and differ only
        // in the endpoint path.
        return String.format(getApiUrl()
                +"/api/Question/AddQuestionCollection?questionId=%s&userId=%s"
                ,Uri.encode(questionId)
        ,Uri.encode(userId));
    }

    /**
     * 取消问题收藏
     * @param questionId
     * @param userId
     * @return
     */
    public static String setPostDelQuestionCollection(String questionId, String userId){
        return String.format(getApiUrl()
                +"/api/Question/DelQuestionCollection?questionId=%s&userId=%s"
                ,Uri.encode(questionId)
                ,Uri.encode(userId));
    }
}
