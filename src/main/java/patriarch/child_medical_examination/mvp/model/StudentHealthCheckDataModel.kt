package patriarch.child_medical_examination.mvp.model

// 健康信息
data class StudentHealthCheckDataModel(

        var StudentName: String,
        var HeadPhoto: String,
        var Sex: String,
        var Age: String,
        var ClassName: String,

        var Height: String,
        var HeightEvaluation: String,
        var Weight: String,
        var WeightEvaluation: String,
        var Eyesight: String,
        var Tooth: String,

        var HealthCheckList: List<HealthCheckModel>
)
