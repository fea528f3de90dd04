package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

// 身高体重 曲线图
data class StudentHeightAndWeightDataRecordModel(

        var DataRecordList: List<HeightAndWeightDataRecordModel>,

        // 标准值
        var StandardList: List<HealthCheckStandardModel>,

        @SerializedName("Unit") var unit: String

)
