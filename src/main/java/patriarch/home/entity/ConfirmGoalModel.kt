package patriarch.home.entity

/*
 * 确认日志的请求模型
 */
data class ConfirmGoalModel(val ObsId: String, // 日志ID
                            val UserId: String,
                            val ActivityId: String,
                            val StudentId: String) // 学生ID
