/*
 * File entry for published content. Every setter is private, so all values come only from
 * deserialization.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

class PubFileModel {

    @SerializedName("Id") var id: String? = null
        private set
    //Id
    var FileType: Int = 0
        private set
    //文件类型
    @SerializedName("FilePath") var filePath: String? = null
        private set
    //文件路径
    @SerializedName("FileName") var fileName: String? = null
        private set
    //文件名称
    @SerializedName("Thumbnail") var thumbnail: String? = null
        private set
    //封面地址
    var IsManage: Int = 0
        private set
    //是否管理员发布
}
