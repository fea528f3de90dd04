/*
 * Builds the URL that fetches a school's picture books for a class. It fills the query template
 * with the paging, ordering and filter values, and URI-encodes the class id and the search key,
 * with a null search key sent as empty. The base API address is read from GlobalVariable once,
 * when the object is first initialized.
 */
package patriarch.parentswork.widget.child.recommend_draw

import android.net.Uri

import patriarch.common.GlobalVariable

/**
 * 推荐绘本接口地址
 */
object RecommendDrawMethod {
    /*** 获取园内绘本 */
    fun getSchoolDrawBook(classId:String,sourceType:Int,searchKey: String?,orderType:Int,isEpidemic:Int,page:Int,pageSize:Int): String {
        val apiUrl =
            getApiUrl + "/api/ParentWork/GetSchoolDrawBook?ClassId=%s&SourceType=%s&SearchKey=%s&OrderType=%s&isEpidemic=%s&page=%s&pageSize=%s"
        return String.format(apiUrl, Uri.encode(classId),sourceType,Uri.encode(searchKey.orEmpty()),orderType,isEpidemic,page,pageSize)
    }

    private val getApiUrl: String = GlobalVariable.getGlobalVariable().apiUrl
}
