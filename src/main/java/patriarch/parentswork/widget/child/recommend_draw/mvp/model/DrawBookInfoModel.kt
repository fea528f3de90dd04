package patriarch.parentswork.widget.child.recommend_draw.mvp.model

/**
 * All seven arguments are required, and equals and hashCode compare every field.
 */
data class DrawBookInfoModel(
    val DrawBookId: String?,
    val DrawBookName: String?,
    val AuthorName: String?,
    val AuthorId: String?,
    val HeadPhoto: String?,
    val AddDate: String?,
    val CoverImage: String?
)
