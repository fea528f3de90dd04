package patriarch.parentswork.widget.child.model

import java.util.ArrayList

/**
 * Every property is nullable, so absent values, counts such as GoalNum included, must be handled
 * by callers before use.
 */
data class Activity(
    val ActivityDate:String?,
    val ActivityId :String?,
    val ActivityName:String?,
    val ActivityTypeId:String?,
    val ActivityTypeName:String?,

    val AuthorName:String?,
    val CourseId:String?,
    val CourseMakeTime: String?,
    val CoverImg: String?,
    val GoalNum: Int?,

    val GradeName:String?,
    val FieldModelList: ArrayList<FieldModelList>?,
    val GuidDetailList: ArrayList<String>?,
    val HomeWorkNum: Int?,
    val PhotoVideoNum: Int?,

    val RecordNum: Int?,
    val SemesterTypeName: String?,
    val SubjectName:String?,
    val TeacherNameList: ArrayList<String>?,
    val ThemeName: String?,

    val WorkbookNum: Int?,

)
