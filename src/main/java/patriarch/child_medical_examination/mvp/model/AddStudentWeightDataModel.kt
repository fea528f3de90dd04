package patriarch.child_medical_examination.mvp.model

/**
 * 添加体重数据 实体对象
 */
data class AddStudentWeightDataModel(
    var Weight: Double,
    var StudentId: String,
    var UserId: String
)
