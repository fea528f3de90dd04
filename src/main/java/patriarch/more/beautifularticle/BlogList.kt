package patriarch.more.beautifularticle

import com.google.gson.annotations.SerializedName

/**
 * 具体博文内容实体
 */

data class BlogList(
        @SerializedName("AddTime") val addTime: String?,
        val AdderId: String?,
        val AdderName: String?,
        val BlogUrl: String?,
        val CommentNum: Int?,
        @SerializedName("CoverImg") val coverImg: String?,
        val GoodNum: Int?,
        val HeaderPhoto: String?,
        @SerializedName("Id") val id: String?,
        val IsGood: Int?,
        val IsManage: Int?,
        val TemplateId: String?,
        @SerializedName("Title") val title: String?,
        val ViewNum: Int?
)
