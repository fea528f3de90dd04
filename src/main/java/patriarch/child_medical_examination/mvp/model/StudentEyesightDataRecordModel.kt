package patriarch.child_medical_examination.mvp.model

// 学生视力 曲线图的model
data class StudentEyesightDataRecordModel(

        var DataRecordList: List<EyesightDataRecordModel>,

        // 标准值
        var StandardList: List<HealthCheckStandardModel>,

        var Unit: String

)
