/*
 * Builds the request URLs for the endpoints under /api/Task, the same way FamilyTaskMethod does:
 * the base URL from GlobalVariable, a fixed path, then query values each passed through
 * Uri.encode. The get methods cover today's task, paged task lists, share feeds, day status,
 * sign-up users, task details and alerts. The post methods either take no argument or carry a
 * single id in the query. Every method is static and keeps no state, so they may be called in any
 * order.
 */
package patriarch.parentchildtask.method;

import android.net.Uri;

import patriarch.common.GlobalVariable;

public class ParentChildTaskMethod {
    /**
     * Read fresh on each call. This class has its own copy of the helper because
     * FamilyTaskMethod's is private.
     */
    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }
    /*获取当前任务列表*/
    public static String getTodayTask(String studentId) {
        return String.format(getApiUrl() + "/api/Task/GetTodayTask?studentId=%s",
                Uri.encode(studentId)
        );
    }

    /**
     * startNum and endNum are encoded strings; any paging rule between them is left to the server
     * and to callers.
     */
    public static String getTaskList(String studentId,String startNum,String endNum) {
        return String.format(getApiUrl() + "/api/Task/GetTaskList?studentId=%s&startNum=%s&endNum=%s",
                Uri.encode(studentId),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );
    }

    /**
     * Returns only the base URL plus the path; nothing from the caller goes into this URL.
     */
    public static String postAddTaskSign() {
        return getApiUrl() + "/api/Task/AddTaskSign";
    }

    /**
     * String.format fills the %s slots by position, so the six encoded arguments must stay in the
     * same order as the parameter names in the pattern. Swapping two of them would send each value
     * under the other's name.
     */
    public static String getTaskShareList(String userId,String studentId,String filterType,String firstDate,String hotScore,String onePageNum) {
        return String.format(getApiUrl() + "/api/Task/GetTaskShareList?userId=%s&studentId=%s&filterType=%s&firstDate=%s&hotScore=%s&onePageNum=%s",
                Uri.encode(userId),
                Uri.encode(studentId),
                Uri.encode(filterType),
                Uri.encode(firstDate),
                Uri.encode(hotScore),
                Uri.encode(onePageNum)
        );
    }

    public static String postAddTaskShare() {
        return getApiUrl() + "/api/Task/AddTaskShare";
    }

    /**
     * The share id goes in the query string even though the method name starts with post.
     */
    public static String postDelTaskShare(String shareId) {
        return String.format(getApiUrl() + "/api/Task/DelTaskShare?shareId=%s",
                Uri.encode(shareId)
        );
    }

    /**
     * Same pattern as postDelTaskShare, with the photo id encoded into the query.
     */
    public static String postDelSharePhoto(String photoId) {
        return String.format(getApiUrl() + "/api/Task/DelSharePhoto?photoId=%s",
                Uri.encode(photoId)
        );
    }

    public static String getTaskDayStatusList(String studentId,String startDate,String endDate) {
        return String.format(getApiUrl() + "/api/Task/GetTaskDayStatusList?studentId=%s&startDate=%s&endDate=%s",
                Uri.encode(studentId),
                Uri.encode(startDate),
                Uri.encode(endDate)
        );
    }

    /**
     * isClassmate is a string, not a boolean, so the caller chooses its exact text; it is encoded
     * like the other values.
     */
    public static String getTaskSignUserList(String taskId,String studentId,String isClassmate,String startNum,String endNum) {
        return String.format(getApiUrl() + "/api/Task/GetTaskSignUserList?taskId=%s&studentId=%s&isClassmate=%s&startNum=%s&endNum=%s",
                Uri.encode(taskId),
                Uri.encode(studentId),
                Uri.encode(isClassmate),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );
    }

    public static String getTaskInfo(String taskId,String studentId) {
        return String.format(getApiUrl() + "/api/Task/GetTaskInfo?taskId=%s&studentId=%s",
                Uri.encode(taskId),
                Uri.encode(studentId)
        );
    }


    public static String getTaskAlertNum(String userId,String studentId) {
        return String.format(getApiUrl() + "/api/Task/GetTaskAlertNum?userId=%s&studentId=%s",
                Uri.encode(userId),
                Uri.encode(studentId)
        );
    }

    /**
     * isHistory, firstDate and onePageNum are passed as text and encoded, without any checks here.
     */
    public static String getTaskAlertList(String userId,String studentId,String isHistory,String firstDate,String onePageNum) {
        return String.format(getApiUrl() + "/api/Task/GetTaskAlertList?userId=%s&studentId=%s&isHistory=%s&firstDate=%s&onePageNum=%s",
                Uri.encode(userId),
                Uri.encode(studentId),
                Uri.encode(isHistory),
                Uri.encode(firstDate),
                Uri.encode(onePageNum)
        );
    }


    public static String getSingleTaskShare(String shareId,String userId) {
        return String.format(getApiUrl() + "/api/Task/GetSingleTaskShare?shareId=%s&userId=%s",
                Uri.encode(shareId),
                Uri.encode(userId)
        );
    }
}
