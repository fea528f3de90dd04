package patriarch.parentswork.widget.child.recommend_draw.mvp.model

/**
 * Every field is nullable, so any value, including the type list, may be missing and must be
 * checked before use.
 */
data class ActivityModel(
        val FileId: String?,
        val FileName: String?,
        val FilePath: String?,
        val Thumbnail: String?,
        val FileType: Int?,
        val TypeAllName: String?,
        val ResourceTypeList: ArrayList<ResourceTypeList>?
)
