/*
 * Builds the address for fetching one course table record by joining the API base URL with a fixed
 * path and the percent-encoded course id.
 */
package patriarch.common.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

/**
 * Class description：班级课表
 */
public class ClassScheduleMethod {

    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    // 获取课表
    public static String getGetSingleRecord(String courseId) {
        return String.format(getApiUrl() + "/api/CourseTable/GetSingleRecord?courseId=%s", Uri.encode(courseId));
    }
}
