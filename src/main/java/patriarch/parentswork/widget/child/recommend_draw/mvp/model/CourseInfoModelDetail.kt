/*
 * Holds one course's detail record as Gson parses it from JSON. Gson writes fields reflectively,
 * so even the read-only properties receive values. Keys missing from the input leave lists and
 * strings null and counters at 0.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

class CourseInfoModelDetail {
    val ActivityDifficultyPoints: List<ActivityPointModel>? = null
    val ActivityKeyPoints: List<ActivityPointModel>? = null
    val ActivityPrepare: String? = null
    val ActivityProcess: String? = null
    val AddDate: String? = null
    /**
     * AdderId alone is var, so it can be reassigned after parsing; every other property keeps what
     * Gson set.
     */
    var AdderId: String? = null
    val Author: AuthorModel1? = null

    val CollectionNum = 0
    val CommentNum = 0
    val CoursewareName: String? = null
    val CoverImg: String? = null
    val GoalList: List<CourseGoalModel>? = null
    val GoodNum = 0
    val GradeId: String? = null
    val GradeName: String? = null
    val GuideTargetList:List<DicModels>? = null //指导目标
    val Id: String? = null
    val Intro: String? = null
    val IsCollect = 0
    val IsGood = 0
    val IsShare = 0
    val IsShareEldevio = 0
    /**
     * ResFileList and VideoList are mutable, so callers can add or remove entries in place, but
     * only after checking for null.
     */
    val ResFileList: MutableList<FileListModel>? = null
    val SemesterType = 0
    val SemesterTypeName: String? = null
    val SeriesId: String? = null
    val SeriesName: String? = null
    val SubjectId: String? = null
    val SubjectName: String? = null
    val TeachPlan: String? = null
    val ThemeId: String? = null
    val ThemeName: String? = null
    /**
     * The annotation maps the JSON key TypeName onto this lower-camel property.
     */
    @SerializedName("TypeName") val typeName: String? = null
    val UseNum = 0
    val VideoList: MutableList<PubFileModel>? = null
}
