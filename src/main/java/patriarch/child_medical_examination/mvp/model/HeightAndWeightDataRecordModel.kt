package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 身高体重数据记录 实体对象
 */
data class HeightAndWeightDataRecordModel(
    @SerializedName("RecordValue") var recordValue: Double,
    @SerializedName("DataRecordId") var dataRecordId: String,
    @SerializedName("RecordDate") var recordDate: String,
    @SerializedName("RecordAge") var recordAge: String,
    @SerializedName("RecordType") var recordType: Int
)
