/*
 * Builds the request URL for the class resource group list by putting query parameters after the
 * API base URL. The base URL is read once, when the object is first used, so later changes to
 * apiUrl do not reach URLs built afterwards.
 */
package patriarch.parentswork.widget.child.environmental_trauma_share

import android.net.Uri

import patriarch.common.GlobalVariable

object EnvironmentalTraumaShareMethod {

    private val getApiUrl: String = GlobalVariable.getGlobalVariable().apiUrl

    
    /**
     * 获取班级资源集合列表请求链接
     */
    fun getClassResourceGroupList(
        classId: String,
        sourceType: Int,
        searchKey: String?,
        orderType: Int,//(0:创建时间正序   1：创建时间倒序）
        isEpidemic: Int,
        page: Int,
        pageSize: Int
    ): String {
        // classId and searchKey are URI-encoded, and a null searchKey becomes empty. Numbers are
        // formatted as they are, so orderType 0 and page 1 give "&OrderType=0" and "&page=1".
        return String.format(
            getApiUrl + "/api/ParentWork/GetClassResourceGroupList?" +
                    "ClassId=%s" +
                    "&SourceType=%s" +
                    "&SearchKey=%s" +
                    "&OrderType=%s" +
                    "&isEpidemic=%s" +
                    "&page=%s" +
                    "&pageSize=%s",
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
