package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import java.io.Serializable

class DrawbookListModel : Serializable {

    var AddDate: String? = null
        private set
    var AdderHeadPhoto: String? = null
        private set
    var AdderId: String? = null
        private set
    var AdderName: String? = null
        private set
    var BookId: String? = null
        private set
    var BookName: String? = null
        private set
    //收藏数
    var CollectNum: Int = 0
        private set
    var CoverImg: String? = null
        private set
    var Intro: String? = null
        private set
    //是否点赞
    var IsGood: Int = 0
        private set
    var IsShare: Int = 0
        private set
    var IsShareEldevio: Int = 0
        private set
    var SchoolName: String? = null
        private set
    var TypeId: String? = null
        private set
    var TypeName: String? = null
        private set
    var Url: String? = null
        private set
    //是否收藏
    var IsCollect: Int = 0
        private set
    private var GuideTargetList: List<DrawBookGuideTatgetModel>? = null
    var ImageList: List<DrawbookImageModel>? = null
        private set
    //本地数据
    var isSel: Boolean = false

    /**
     * GuideTargetList is private, so this getter is its only read path. Keeping the property
     * private avoids a clash with a generated getter of the same name.
     */
    fun getGuideTargetList(): List<DrawBookGuideTatgetModel>? {
        return GuideTargetList
    }
}
