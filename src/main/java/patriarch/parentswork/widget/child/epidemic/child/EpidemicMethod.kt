/*
 * Builds the GET URLs for the school picture book list and the recommended course list by
 * appending a path and query string to the API base URL. classId and searchKey are percent-encoded
 * with Uri.encode, a null searchKey becomes empty, and the integer arguments are inserted as plain
 * decimal text.
 */
package patriarch.parentswork.widget.child.epidemic.child

import android.net.Uri

import patriarch.common.GlobalVariable

object EpidemicMethod {
    /**
     * API base URL
     */
    private val getApiUrl: String = GlobalVariable.getGlobalVariable().getApiUrl()

    /**
     * 学校优秀绘本列表
     *
     * @param sourceType 1:全部，2:绘本推荐，3:好课推荐
     * @param isEpidemic 是否疫情期间
     */
    fun getSchoolDrawBook(
        classId: String,
        sourceType: Int,
        searchKey: String?,
        orderType: Int,
        isEpidemic: Int,
        page: Int,
        pageSize: Int
    ): String {
        // Example: classId "a b", sourceType 2, searchKey null, orderType 0, isEpidemic 1, page 1,
        // pageSize 20 gives
        // ...GetSchoolDrawBook?ClassId=a%20b&SourceType=2&SearchKey=&OrderType=0&isEpidemic=1&page=1&pageSize=20.
        return String.format(
            getApiUrl + "/api/ParentWork/GetSchoolDrawBook?ClassId=%s&SourceType=%s&SearchKey=%s&OrderType=%s&isEpidemic=%s&page=%s&pageSize=%s", Uri.encode(classId), sourceType, Uri.encode(searchKey.orEmpty()),
            orderType, isEpidemic, page, pageSize
        )
    }

    /**
     * 学校推荐好课列表
     *
     * @param sourceType 1:全部，2:绘本推荐，3:好课推荐
     * @param isEpidemic 是否疫情期间
     */
    fun getRecommendCourseList(
        classId: String,
        sourceType: Int,
        searchKey: String?,
        orderType: Int,
        isEpidemic: Int,
        page: Int,
        pageSize: Int
    ): String {
        // Same query layout as getSchoolDrawBook, with only the path changed.
        return String.format(
            getApiUrl + "/api/ParentWork/GetRecommendCourseList?ClassId=%s&SourceType=%s&SearchKey=%s&OrderType=%s&isEpidemic=%s&page=%s&pageSize=%s", Uri.encode(classId), sourceType, Uri.encode(searchKey.orEmpty()),
            orderType, isEpidemic, page, pageSize
        )
    }
}
