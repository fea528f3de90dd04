/*
 * Builds the request URLs for the class-record home-task endpoints. Every method reads the current
 * API base URL, appends a fixed path, and fills any query parameters with values passed through
 * Uri.encode. Nothing is cached or stored, so a change to the base URL held by GlobalVariable
 * shows up in the next URL built. The methods only return strings; sending the request and
 * choosing the HTTP verb are left to callers.
 */
package patriarch.parentchildtask.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public class FamilyTaskMethod {

    /**
     * The base URL is looked up on every call rather than kept in a field, so each URL uses
     * whichever base URL is current at that moment.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }


    /**
     * Each argument is percent-encoded before it is substituted, so reserved characters cannot
     * split the query. For example, a classId of "a&b" is sent as "a%26b" rather than starting a
     * stray parameter.
     */
    public static String getTodyHomeTaskList(String classId, String studentId) {
        return String.format(getApiUrl() + "/api/ClassRecord/GetTodayHomeTaskList?classId=%s&studentId=%s",
                Uri.encode(classId),
                Uri.encode(studentId)
        );
    }

    public static String getHomeTaskSignList(String taskId, String classId, String date) {
        return String.format(getApiUrl() + "/api/ClassRecord/GetHomeTaskSignList?taskId=%s&classId=%s&date=%s",
                Uri.encode(taskId),
                Uri.encode(classId),
                Uri.encode(date));
    }

    /**
     * The start and end dates are only encoded; their format is whatever the caller supplies, and
     * they are not checked or reordered here.
     */
    public static String getHomeTaskDayStatusList(String classId, String studentId, String startDate, String endDate) {
        return String.format(getApiUrl() + "/api/ClassRecord/GetHomeTaskDayStatusList?classId=%s&studentId=%s&startDate=%s&endDate=%s",
                Uri.encode(classId),
                Uri.encode(studentId),
                Uri.encode(startDate),
                Uri.encode(endDate));
    }

    /**
     * startNum and endNum are strings forwarded after encoding; no range or ordering between them
     * is checked here.
     */
    public static String getHomeTaskList(String classId, String studentId, String startNum, String endNum) {
        return String.format(getApiUrl() + "/api/ClassRecord/GetHomeTaskList?classId=%s&studentId=%s&startNum=%s&endNum=%s",
                Uri.encode(classId),
                Uri.encode(studentId),
                Uri.encode(startNum),
                Uri.encode(endNum));
    }

    public static String getHomeTaskRecordList(String userId, String studentId, String filterType, String firstDate, String onePageNum) {
        return String.format(getApiUrl() + "/api/ClassRecord/GetHomeTaskRecordList?userId=%s&studentId=%s&filterType=%s&firstDate=%s&onePageNum=%s",
                Uri.encode(userId),
                Uri.encode(studentId),
                Uri.encode(filterType),
                Uri.encode(firstDate),
                Uri.encode(onePageNum)
        );
    }

    /**
     * Takes no arguments and appends no query string, so nothing from the caller goes into this
     * URL.
     */
    public static String postAddRecord() {
        return getApiUrl() + "/api/ClassRecord/AddRecord";
    }

    public static String getAppraiseItemListByActivityId(String activityId) {
        return String.format(getApiUrl() + "/api/ClassRecord/GetAppraiseItemListByActivityId?activityId=%s",
                Uri.encode(activityId));
    }


    /**
     * Although the name starts with post, the record id travels in the query string, encoded like
     * the other values.
     */
    public static String postDelRecord(String recordId) {
        return String.format(getApiUrl() + "/api/ClassRecord/DelRecord?recordId=%s",
                Uri.encode(recordId));
    }


    public static String getHomeTaskUrl(String taskId) {
        return String.format(getApiUrl() + "/api/HomePage/GetHomeTaskUrl?taskId=%s",
                Uri.encode(taskId)
        );
    }
}
