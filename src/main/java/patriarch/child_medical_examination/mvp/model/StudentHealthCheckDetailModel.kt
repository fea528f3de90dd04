package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

// 健康体检详细data
data class StudentHealthCheckDetailModel(

        var ItemId: String,

        @SerializedName("ItemName") var itemName: String,

        @SerializedName("Unit") var unit: String,

        @SerializedName("HealthCheckResult") var healthCheckResult: Double,

        @SerializedName("ClassAverage") var classAverage: Double,

        @SerializedName("Standard") var standard: String,

        @SerializedName("Evaluation") var evaluation: String,

        @SerializedName("Suggestion") var suggestion: String,

        @SerializedName("StyleType") var styleType: Int = 0  // UI样式
)
