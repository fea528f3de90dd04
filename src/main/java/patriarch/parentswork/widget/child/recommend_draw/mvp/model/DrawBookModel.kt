package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 绘本
 */
data class DrawBookModel(
    @SerializedName("BookId") val bookId: String?,
    @SerializedName("BookName") val bookName: String?,
    @SerializedName("CoverImg") val coverImg: String?
)
