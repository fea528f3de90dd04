package patriarch.child_medical_examination.mvp.model

/**
 * 体检记录 实体对象
 */
data class HealthCheckModel(
    var BatchId: String,
    var BatchName: String,
    var HealthCheckDate: String,
    var Height: String,
    var Weight: String
)
