package patriarch.child_medical_examination.mvp.model

/**
 * 添加身高数据 实体对象
 */
data class AddStudentHeightDataModel(
    var Height: Double,
    var StudentId: String,
    var UserId: String
)
