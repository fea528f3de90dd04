package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 视力数据记录 实体对象
 */
data class EyesightDataRecordModel(
    @SerializedName("LeftEyesight") var leftEyesight: Double,
    @SerializedName("RightEyesight") var rightEyesight: Double,
    @SerializedName("DataRecordId") var dataRecordId: String,
    @SerializedName("RecordDate") var recordDate: String,
    @SerializedName("RecordAge") var recordAge: String,
    @SerializedName("RecordType") var recordType: Int
)
