package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 学生牙齿体检数据
 */
data class ToothDataRecordModel(
    var ToothCount: Double,
    var DentalCariesCount: Double,
    var DataRecordId: String,
    @SerializedName("RecordDate") var recordDate: String,
    @SerializedName("RecordAge") var recordAge: String,
    @SerializedName("RecordType") var recordType: Int
)
