package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

// 学生视力 曲线图的model
data class StudentEyesightDataRecordModel(

        var DataRecordList: List<EyesightDataRecordModel>,

        // 标准值
        var StandardList: List<HealthCheckStandardModel>,

        @SerializedName("Unit") var unit: String

)
