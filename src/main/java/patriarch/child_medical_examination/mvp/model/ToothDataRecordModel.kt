package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 学生牙齿体检数据
 */
data class ToothDataRecordModel(
    @SerializedName("ToothCount") var toothCount: Double,
    @SerializedName("DentalCariesCount") var dentalCariesCount: Double,
    @SerializedName("DataRecordId") var dataRecordId: String,
    @SerializedName("RecordDate") var recordDate: String,
    @SerializedName("RecordAge") var recordAge: String,
    @SerializedName("RecordType") var recordType: Int
)
