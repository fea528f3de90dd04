package patriarch.parentswork.widget.child.corner_share

import android.net.Uri

import patriarch.common.GlobalVariable

object CornerShareMethod {

    /**
     * Read once, when the object is first used; later changes to apiUrl are not seen here.
     */
    private val getApiUrl = GlobalVariable.getGlobalVariable().apiUrl

    /**
     * 获取资源组-班级记录
     * @param classId 班级ID
     * @param sourceType 资源类型
     * @param searchKey 搜索条件
     * @param orderType 排序方式 1-时间倒序 0-时间正序
     * @param isEpidemic 是否传染病
     * @param page 页码
     * @param pageSize 每页展示条数
     */
    fun getClassResourceGroupList(
        classId: String,
        sourceType: Int,
        searchKey: String?,
        orderType: Int,
        isEpidemic: Int,
        page: Int,
        pageSize: Int
    ): String {
        // Only the string values are URI-encoded, so spaces, '&' or Chinese text in them cannot
        // break the query. For example, searchKey "a b" is sent as "a%20b".
        return String.format(
            (getApiUrl
                    + "/api/ParentWork/GetClassResourceGroupList?ClassId=%s&SourceType=%s&SearchKey=%s&OrderType=%s&isEpidemic=%s&page=%s&pageSize=%s"),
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
