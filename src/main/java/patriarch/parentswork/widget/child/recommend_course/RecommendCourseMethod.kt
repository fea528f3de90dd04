/*
 * Builds the request URL for the recommended-course list from a base API address and the query
 * values.
 */
package patriarch.parentswork.widget.child.recommend_course

import android.net.Uri

import patriarch.common.GlobalVariable

object RecommendCourseMethod {
    /**
     * Read once, when this object is first used, so later changes to the global API address are
     * not picked up here.
     */
    private val getApiUrl: String = GlobalVariable.getGlobalVariable().getApiUrl()

    fun getRecommendCourseList(
        classId: String, sourceType: Int, searchKey: String?,
        orderType: Int, isEpidemic: Int, page: Int, pageSize: Int
    ): String {
        val apiUrl =
            getApiUrl + "/api/ParentWork/GetRecommendCourseList?ClassId=%s&SourceType=%s&SearchKey=%s&OrderType=%s&isEpidemic=%s&page=%s&pageSize=%s"
        // classId and searchKey are URI-encoded, and a null key is sent as empty. Numbers go in
        // through %s as plain text; for example, classId "a b" becomes ClassId=a%20b.
        return String.format(
            apiUrl,
            Uri.encode(classId),
            sourceType,
            Uri.encode(searchKey.orEmpty()),
            orderType,
            isEpidemic,
            page,
            pageSize
        )
    }
}
