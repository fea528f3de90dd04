/*
 * Data class for one picture-book resource record. It holds who added it, the sharing flag, the
 * school and class, and four nested lists: file materials, related activities, related courses and
 * book materials. Every property is nullable, so keys missing from the JSON stay null.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

data class DrawBookResourceInfoModel(val ResourceId:String?,
                //数据Id
                @SerializedName("Description") val description:String?,
                //描述
                val AdderId:String?,
                //添加人ID
                val TeacherName:String?,
                //添加人名称
                val HeadPhoto:String?,
                //添加人头像地址
                val UpdateDate:String?,
                val IsShareToParent:Int?,
                val SchoolId:String?,
                val ClassId:String?,
                @SerializedName("ResourceList") val resourceList:ArrayList<ActivityModel>?,
                //绘本文件素材清单
                val RelationActivityList:ArrayList<DrawBookRelationActivityModel>?,
                //关联活动
                @SerializedName("RelationCourseList") val relationCourseList:ArrayList<ResourceModel>?,
                //关联的微课
                @SerializedName("DrawBookList") val drawBookList:ArrayList<DrawBookInfoModel>?
                //绘本教材列表
)
