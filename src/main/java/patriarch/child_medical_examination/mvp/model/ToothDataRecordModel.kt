package patriarch.child_medical_examination.mvp.model

/**
 * 学生牙齿体检数据
 */
data class ToothDataRecordModel(
    var ToothCount: Double,
    var DentalCariesCount: Double,
    var DataRecordId: String,
    var RecordDate: String,
    var RecordAge: String,
    var RecordType: Int
)
