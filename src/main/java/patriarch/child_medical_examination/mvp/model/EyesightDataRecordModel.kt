package patriarch.child_medical_examination.mvp.model

/**
 * 视力数据记录 实体对象
 */
data class EyesightDataRecordModel(
    var LeftEyesight: Double,
    var RightEyesight: Double,
    var DataRecordId: String,
    var RecordDate: String,
    var RecordAge: String,
    var RecordType: Int
)
