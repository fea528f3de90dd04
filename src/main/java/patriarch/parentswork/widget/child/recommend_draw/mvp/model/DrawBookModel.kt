package patriarch.parentswork.widget.child.recommend_draw.mvp.model

/**
 * 绘本
 */
data class DrawBookModel(
    val BookId: String?,
    val BookName: String?,
    val CoverImg: String?
)
