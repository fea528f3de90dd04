package patriarch.more.beautifularticle

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * 博文分组模型
 */

data class BlogGroupModel(
        @SerializedName("AddDate") val addDate: String?,
        @SerializedName("BlogList") val blogList: ArrayList<BlogList?>?
)
