package patriarch.parentswork.widget.child.recommend_draw.mvp.model

/**
 * This is a plain class, not a data class, so equals compares identity.
 */
class FileListModel {
    var Id: String? = null
    var DynamicId: String? = null
    var FileName: String? = null
    var Thumbnail: String? = null
    var FilePath: String? = null
    var FileType: Int = 0
    var FileSize: Int = 0
    var FileSecond: Int = 0
    var FileWidth: Int = 0
    var FileHeight: Int = 0
    var OrderNum: Int = 0
    var Extension: String? = null
    var AddDate: String? = null
    /**
     * This lists every property by hand; update it when fields are added or renamed.
     */
    override fun toString(): String {
        return "FileListModel(Id=$Id, DynamicId=$DynamicId, FileName=$FileName, Thumbnail=$Thumbnail, FilePath=$FilePath, FileType=$FileType, FileSize=$FileSize, FileSecond=$FileSecond, FileWidth=$FileWidth, FileHeight=$FileHeight, OrderNum=$OrderNum, Extension=$Extension, AddDate=$AddDate)"
    }


}
