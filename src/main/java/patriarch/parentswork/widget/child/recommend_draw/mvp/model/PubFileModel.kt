package patriarch.parentswork.widget.child.recommend_draw.mvp.model

/**
 * Every setter is private, so outside code can only read it. FileType and IsManage default to 0.
 */
class PubFileModel {

    var Id: String? = null
        private set
    //Id
    var FileType: Int = 0
        private set
    //文件类型
    var FilePath: String? = null
        private set
    //文件路径
    var FileName: String? = null
        private set
    //文件名称
    var Thumbnail: String? = null
        private set
    //封面地址
    var IsManage: Int = 0
        private set
    //是否管理员发布
}
