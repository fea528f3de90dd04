package patriarch.parentswork.widget.child.model

/**
 * Every field is nullable, so each read needs a null check or default.
 */
data class ClassResourceGroupModel(
    val ActivityCount: Int?,
    val ActivityName: String?,
    val AddDate: String?,
    val ClassId: String?,
    val ClassName: String?,
    val FileAmount: Int?,
    val FileId: String?,
    val FileName: String?,
    val FilePath: String?,
    val FileType: Int?,
    val ResourceId: String?,
    val Thumbnail: String?,
    val TypeAllName: String?
)
