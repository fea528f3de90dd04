/*
 * Holds one activity record that Gson parses from JSON with capitalized keys; every field is
 * nullable, so keys missing from the response become null.
 */
package patriarch.parentswork.widget.child.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Annotated fields map a capitalized JSON key to a camelCase property. Unannotated fields use the
 * key's exact spelling as the property name, which Gson matches directly.
 */
data class Activity(
    val ActivityDate:String?,
    @SerializedName("ActivityId") val activityId :String?,
    @SerializedName("ActivityName") val activityName:String?,
    val ActivityTypeId:String?,
    @SerializedName("ActivityTypeName") val activityTypeName:String?,

    val AuthorName:String?,
    val CourseId:String?,
    val CourseMakeTime: String?,
    @SerializedName("CoverImg") val coverImg: String?,
    val GoalNum: Int?,

    val GradeName:String?,
    @SerializedName("FieldModelList") val fieldModelList: ArrayList<FieldModelList>?,
    val GuidDetailList: ArrayList<String>?,
    val HomeWorkNum: Int?,
    val PhotoVideoNum: Int?,

    val RecordNum: Int?,
    val SemesterTypeName: String?,
    val SubjectName:String?,
    @SerializedName("TeacherNameList") val teacherNameList: ArrayList<String>?,
    val ThemeName: String?,

    val WorkbookNum: Int?,

)
