package patriarch.child_medical_examination.mvp.model

/**
 * 删除一条记录 实体对象
 */
data class DelModel(
    var ObjectId: String? = "",
    var DelById: String? = ""
)
