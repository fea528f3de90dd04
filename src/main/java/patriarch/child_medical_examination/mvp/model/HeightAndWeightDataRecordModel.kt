package patriarch.child_medical_examination.mvp.model

/**
 * 身高体重数据记录 实体对象
 */
data class HeightAndWeightDataRecordModel(
    var RecordValue: Double,
    var DataRecordId: String,
    var RecordDate: String,
    var RecordAge: String,
    var RecordType: Int
)
