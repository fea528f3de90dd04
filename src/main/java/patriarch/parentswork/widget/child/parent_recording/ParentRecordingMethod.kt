/*
 * Builds the record-activity list URL, with the API base read from GlobalVariable once, when this
 * object first initializes.
 */
package patriarch.parentswork.widget.child.parent_recording

import android.net.Uri

import patriarch.common.GlobalVariable

object ParentRecordingMethod {
    private val apiUrl: String = GlobalVariable.getGlobalVariable().apiUrl

    fun getRecordActivityList(studentId :String, page:Int, pageSize:Int):String{
        // studentId "a b" with page 1 and size 20 gives studentId=a%20b&page=1&pageSize=20.
        return String.format("${apiUrl}/api/ParentWork/GetRecordActivityList?studentId=%s&page=%s&pageSize=%s",
            Uri.encode(studentId),page,pageSize)
    }
}
