/*
 * Builds request addresses for class notices: each method joins the API base URL from
 * GlobalVariable with a fixed path and fills query values through String.format after Uri.encode,
 * so an id such as "a b" becomes "a%20b". Nothing is sent here.
 */
package patriarch.common.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * 班级公告
 */
public class ClassNoticeMethod {
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    // 获得学生班级公告
    public static String getClassNoticeListByStudentId(String studentId) {
        return String.format(getApiUrl() + "/api/ClassNotice/GetClassNoticeListByStudentId?studentId=%s", Uri.encode(studentId));
    }

    // 获取班级公告详情
    public static String getSingleSchoolNotice(String noticeId, String userId) {
        return String.format(getApiUrl() + "/api/Notice/GetSingleSchoolNotice?noticeId=%s&userId=%s", Uri.encode(noticeId), Uri.encode(userId));
    }

    // 班级公告添加浏览量
    public static String postAddNoticeView() {
        return getApiUrl() + "/api/Notice/AddNoticeView";
    }
}
