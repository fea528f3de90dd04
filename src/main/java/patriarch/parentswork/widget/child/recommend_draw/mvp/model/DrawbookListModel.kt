/*
 * Serializable picture-book list item read from JSON. It carries author, book, count and flag
 * fields, plus nested image and guide-target lists. isSel is the only property with a public
 * setter, so callers can read server values but not change them.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DrawbookListModel : Serializable {

    @SerializedName("AddDate") var addDate: String? = null
        private set
    @SerializedName("AdderHeadPhoto") var adderHeadPhoto: String? = null
        private set
    @SerializedName("AdderId") var adderId: String? = null
        private set
    @SerializedName("AdderName") var adderName: String? = null
        private set
    @SerializedName("BookId") var bookId: String? = null
        private set
    @SerializedName("BookName") var bookName: String? = null
        private set
    //收藏数
    @SerializedName("CollectNum") var collectNum: Int = 0
        private set
    @SerializedName("CoverImg") var coverImg: String? = null
        private set
    @SerializedName("Intro") var intro: String? = null
        private set
    //点赞数
    @SerializedName("GoodNum") var goodNum: Int = 0
        private set
    //是否点赞
    @SerializedName("IsGood") var isGood: Int = 0
        private set
    var IsShare: Int = 0
        private set
    var IsShareEldevio: Int = 0
        private set
    @SerializedName("SchoolName") var schoolName: String? = null
        private set
    var TypeId: String? = null
        private set
    @SerializedName("TypeName") var typeName: String? = null
        private set
    @SerializedName("Url") var url: String? = null
        private set
    //是否收藏
    @SerializedName("IsCollect") var isCollect: Int = 0
        private set
    /**
     * This is a private field with no setter. Gson fills it by its field name, and it is read only
     * through getGuideTargetList.
     */
    private var GuideTargetList: List<DrawBookGuideTatgetModel>? = null
    /**
     * Elements are DrawbookImageModel, which is also Serializable.
     */
    @SerializedName("ImageList") var imageList: List<DrawbookImageModel>? = null
        private set
    //本地数据
    var isSel: Boolean = false

    /**
     * Returns the deserialized list itself, or null when the key was missing.
     */
    fun getGuideTargetList(): List<DrawBookGuideTatgetModel>? {
        return GuideTargetList
    }
}
