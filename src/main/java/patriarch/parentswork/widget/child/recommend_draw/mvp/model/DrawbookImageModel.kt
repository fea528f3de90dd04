package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import java.io.Serializable

/**
 * Only Thumbnail can be set from outside the class; the other properties have private setters.
 */
class DrawbookImageModel : Serializable {

    var Thumbnail: String? = null
    //缩略图地址
    var ImagePath: String? = null
        private set
    //绘本图片地址
    var Id: String? = null
        private set
    //标识Id
    var OrderNum: Int? = null
        private set
    //排序
}
