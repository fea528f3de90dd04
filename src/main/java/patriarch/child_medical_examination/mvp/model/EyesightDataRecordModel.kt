package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 视力数据记录 实体对象
 */
data class EyesightDataRecordModel(
    var LeftEyesight: Double,
    var RightEyesight: Double,
    var DataRecordId: String,
    @SerializedName("RecordDate") var recordDate: String,
    @SerializedName("RecordAge") var recordAge: String,
    @SerializedName("RecordType") var recordType: Int
)
