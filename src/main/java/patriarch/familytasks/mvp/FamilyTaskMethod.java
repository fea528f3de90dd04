/*
 * Builds the full request URLs for the homework endpoints of the server API. Every method starts
 * from the base address held in GlobalVariable plus a slash, then appends a fixed path under
 * api/Homework. For endpoints with parameters, it fills the query with String.format, passing each
 * string argument through Uri.encode and each int straight in as decimal text. The class holds no
 * state and has only a private constructor, so each call reads the current base address afresh.
 */
package patriarch.familytasks.mvp;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * 家庭作业动态
 */
public final class FamilyTaskMethod {

    private FamilyTaskMethod() {
    }

    /**
     * Appends the slash that separates the configured base address from every relative path below,
     * since those paths start without one.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl() + "/";
    }

    public static String getTodayHomeworkList(String studentId) {// 今日家庭作业动态
        return String.format(getApiUrl() + "api/Homework/GetTodayHomeworkList?studentId=%s", Uri.encode(studentId));
    }

    public static String getHomeworkSignList(String workId, String userId, String studentId, int isSelf, String firstDate, int onePageNum) { // 作业签到列表接口
        // isSelf and onePageNum are ints and skip encoding; e.g. workId "w1", userId "u1",
        // studentId "s 1", isSelf 1, firstDate "d", onePageNum 10 gives
        // ...GetHomeworkSignList?workId=w1&userId=u1&studentId=s%201&isSelf=1&firstDate=d&onePageNum=10.
        return String.format(getApiUrl() + "api/Homework/GetHomeworkSignList?workId=%s&userId=%s&studentId=%s&isSelf=%s&firstDate=%s&onePageNum=%s",
                                Uri.encode(workId), Uri.encode(userId), Uri.encode(studentId), isSelf, Uri.encode(firstDate), onePageNum);
    }

    public static String getHomeworkList(String studentId, int startNum, int endNum) {// 家庭作业动态

        // startNum and endNum go into the query unchanged, so the paging bounds are whatever the
        // caller passes.
        return String.format(getApiUrl() + "api/Homework/GetHomeworkList?studentId=%s&startNum=%s&endNum=%s",
                                Uri.encode(studentId), startNum, endNum);
    }

    public static String getHomeworkInfo(String workId, String studentId) {//作业详细信息

        return String.format(getApiUrl() + "api/Homework/GetHomeworkInfo?workId=%s&studentId=%s",
                                Uri.encode(workId), Uri.encode(studentId));
    }

    public static String getHomeworkSignInfo(String signId, String userId, String studentId) {
        return String.format(getApiUrl() + "api/Homework/GetHomeworkSignInfo?signId=%s&userId=%s&studentId=%s",
                                Uri.encode(signId), Uri.encode(userId), Uri.encode(studentId));
    }

    public static String getAddHomeTaskTarget(String workId) {
        return String.format(getApiUrl() + "api/Homework/GethomeWorkTarget?workId=%s", Uri.encode(workId));
    }

    /**
     * Unlike the builders above, this and editHomeWorkSign take no arguments and return the path
     * with no query string.
     */
    public static String addHomeWorkSign() {
        return getApiUrl() + "api/Homework/AddHomeWorkSign";
    }

    /**
     * 修改家庭作业打卡
     */
    public static String editHomeWorkSign() {
        return getApiUrl() + "api/Homework/EditHomeWorkSign";
    }

    /**
     * 打卡学生列表
     */
    public static String getSignStudentList(String workId, String studentId) {
        return String.format(getApiUrl() + "api/Homework/GetSignStudentList?workId=%s&studentId=%s",
                                Uri.encode(workId), Uri.encode(studentId));
    }

    public static String postDelHomework(String signId) {
        return String.format(getApiUrl() + "api/Homework/DelHomework?signId=%s", Uri.encode(signId));
    }
}
