package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * 删除一条记录 实体对象
 */
data class DelModel(
    var ObjectId: String? = "",
    @SerializedName("DelById") var delById: String? = ""
)
