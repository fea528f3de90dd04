/*
 * Builds the request URLs for the observation endpoints and one semester lookup. Each URL starts
 * from apiUrl, which rereads GlobalVariable's apiUrl on every call, so a changed base is picked up
 * immediately. GET builders percent-encode each argument with Uri.encode and substitute it into
 * the query string via String.format. POST builders return only the endpoint path with no query.
 */
package patriarch.observation.mvp

import android.net.Uri

import patriarch.common.GlobalVariable

/**
 * 观察记录相关的接口
 */
object ObservationMethod {

    /**
     * A slash is appended unconditionally, so a base that already ends in "/" yields a double
     * slash.
     */
    private val apiUrl: String
        get() = GlobalVariable.getGlobalVariable().apiUrl + "/"

    /**
     * 根据学期id获取周列表
     */
    fun getPlanWeekList(semesterId : String?): String {
        // Uri.encode returns null for null input, and %s then formats it as "null", giving
        // semesterId=null.
        return String.format(apiUrl + "api/Observation/GetPlanWeekList?semesterId=%s", Uri.encode(semesterId))
    }

    /**
     * 动态观察类型下的主题活动列表
     */
    fun getActivityGuideContentList(weekId: String?, studentId: String?): String {
        // Arguments fill the placeholders in order: weekId first, then studentId.
        return String.format(apiUrl + "api/Observation/GetActivityGuideContentList?weekId=%s&studentId=%s", Uri.encode(weekId), Uri.encode(studentId))
    }

    /**
     * 动态观察类型下主题活动下的经验列表
     */
    fun getActivityContentDesList(activityId: String?, contentId: String?, studentId: String?): String {
        // Three query values in order: activityId, contentId, studentId.
        return String.format(apiUrl + "api/Observation/GetActivityContentDesList?activityId=%s&contentId=%s&studentId=%s", Uri.encode(activityId), Uri.encode(contentId), Uri.encode(studentId))
    }

    /**
     * 静态观察类型下的关键经验列表  即 目标内容中 获取能力经验列表
     */
    fun getAbilityContentDesList(contentId: String?, studentId: String?): String {
        return String.format(apiUrl + "api/Observation/GetAbilityContentDesList?contentId=%s&studentId=%s", Uri.encode(contentId), Uri.encode(studentId))
    }

    /**
     * 静态观察类型下的 领域/目标 列表   即目标内容
     */
    fun getAbilityGuideContentList(studentId: String): String {
        // This is the only builder that takes a non-null studentId.
        return String.format(apiUrl + "api/Observation/GetAbilityGuideContentList?studentId=%s", Uri.encode(studentId))
    }

    /**
     * 获取学生学期列表
     */
    fun getSemesterListByStudent(studentId: String?): String {
        // This path is under api/Food rather than api/Observation.
        return String.format(apiUrl + "api/Food/GetSemesterListByStudent?studentId=%s", Uri.encode(studentId))
    }

    /**
     * 添加静态观察
     */
    fun postAddAbilityObserve(): String {
        // No parameters are encoded here, so anything the request needs must travel outside the
        // URL.
        return apiUrl + "api/Observation/AddAbilityObserve"
    }

    /**
     * 添加动态观察
     */
    fun postAddActivityObserve(): String {
        return apiUrl + "api/Observation/AddActivityObserve"
    }

    /**
     * 情绪引导可选月份列表
     */
    fun getAvailableMonthList(classId: String?): String {
        // This is keyed by classId, unlike the student-keyed builders.
        return String.format(apiUrl + "api/Observation/GetAvailableMonthList?classId=%s", Uri.encode(classId))
    }

    /**
     * 情绪引导具体项目下的经验列表
     */
    fun getSentimentContentDesList(contentId: String?, studentId: String?, monthKey: String?): String {
        // monthKey is encoded the same way as the ids, so characters such as spaces or & cannot
        // break the query.
        return String.format(apiUrl + "api/Observation/GetSentimentContentDesList?contentId=%s&studentId=%s&monthKey=%s", Uri.encode(contentId), Uri.encode(studentId), Uri.encode(monthKey))
    }

    /**
     * 情绪引导的 项目列表
     */
    fun getSentimentGuideContentList(studentId: String?, monthKey: String?): String {
        return String.format(apiUrl + "api/Observation/GetSentimentGuideContentList?studentId=%s&monthKey=%s", Uri.encode(studentId), Uri.encode(monthKey))
    }

    /**
     * 添加情绪引导
     */
    fun postAddSentimentObserve(): String {
        // Like the other POST builders, this only joins the base with a fixed path.
        return apiUrl + "api/Observation/AddSentimentObserve"
    }

}
