package patriarch.child_medical_examination.mvp.model

/**
 * 学生牙齿体检数据记录
 */
data class StudentToothDataRecordModel(
    var DataRecordList: MutableList<ToothDataRecordModel>,
    var StandardList: MutableList<HealthCheckStandardModel>,
    var Unit: String
)
