package patriarch.child_medical_examination.mvp.model

// 健康体检详细data
data class StudentHealthCheckDetailModel(

        var ItemId: String,

        var ItemName: String,

        var Unit: String,

        var HealthCheckResult: Double,

        var ClassAverage: Double,

        var Standard: String,

        var Evaluation: String,

        var Suggestion: String,

        var StyleType: Int = 0  // UI样式
)
