/*
 * Mutable file record with public setters. Four properties map to JSON keys through
 * @SerializedName, and the rest use their own names as keys.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

class FileListModel {
    var Id: String? = null
    var DynamicId: String? = null
    @SerializedName("FileName") var fileName: String? = null
    var Thumbnail: String? = null
    var FilePath: String? = null
    @SerializedName("FileType") var fileType: Int = 0
    @SerializedName("FileSize") var fileSize: Int = 0
    var FileSecond: Int = 0
    var FileWidth: Int = 0
    var FileHeight: Int = 0
    var OrderNum: Int = 0
    var Extension: String? = null
    @SerializedName("AddDate") var addDate: String? = null
    /**
     * Prints all 13 properties in declaration order, with their property names as labels, which
     * makes it easy to read in logs.
     */
    override fun toString(): String {
        return "FileListModel(Id=$Id, DynamicId=$DynamicId, fileName=$fileName, Thumbnail=$Thumbnail, FilePath=$FilePath, fileType=$fileType, fileSize=$fileSize, FileSecond=$FileSecond, FileWidth=$FileWidth, FileHeight=$FileHeight, OrderNum=$OrderNum, Extension=$Extension, addDate=$addDate)"
    }


}
