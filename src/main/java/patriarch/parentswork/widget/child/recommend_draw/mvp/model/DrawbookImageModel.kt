/*
 * Image entry of a picture book, kept Serializable. Only thumbnail can be set from outside, so the
 * other three values are set only through deserialization.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DrawbookImageModel : Serializable {

    @SerializedName("Thumbnail") var thumbnail: String? = null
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
