package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 学生牙齿体检数据记录
 */
data class StudentToothDataRecordModel(
    var DataRecordList: MutableList<ToothDataRecordModel>,
    var StandardList: MutableList<HealthCheckStandardModel>,
    @SerializedName("Unit") var unit: String
)
