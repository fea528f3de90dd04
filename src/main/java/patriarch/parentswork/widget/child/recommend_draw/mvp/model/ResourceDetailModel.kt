/*
 * Carries one resource's detail for Gson to fill from JSON, with related courses held as
 * ResourceModel items and resources as ActivityModel items.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Capitalized properties match JSON keys by their own names; lowercase ones are bound through
 * SerializedName.
 */
data class ResourceDetailModel(
    val ResourceId: String?,
    val TeacherId: String?,
    val ThemeName: String?,
    val TeacherName: String?,
    val HeadPhoto: String?,
    val UpdateDate: String?,
    val IsShareToParent: Int?,
    @SerializedName("Description") val description: String?,
    @SerializedName("RelationCourseList") val relationCourseList: ArrayList<ResourceModel>?,
    @SerializedName("ResourceList") val resourceList: ArrayList<ActivityModel>?
)
