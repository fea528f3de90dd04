/*
 * Builds the request URL for one weekly report by appending the percent-encoded report id to the
 * API base URL held in GlobalVariable.
 */
package patriarch.weekly;

import android.net.Uri;

import patriarch.common.GlobalVariable;

//周报api
public class WeeklyMethod {

    private static String getApiUrl() {
        return GlobalVariable.getGlobalVariable().getApiUrl();
    }

    /**
     * 获取单条周报数据
     *
     * @param reportId 周报id
     * @return
     */
    public static String getSingleWeekReport(String reportId) {
        return String.format(getApiUrl() + "/api/Student/GetSingleWeekReport?reportId=%s",
                Uri.encode(reportId));
}
}
