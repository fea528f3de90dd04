package patriarch.more.beautifularticle

/**
 * 具体博文内容实体
 */

data class BlogList(
        val AddTime: String?,
        val AdderId: String?,
        val AdderName: String?,
        val BlogUrl: String?,
        val CommentNum: Int?,
        val CoverImg: String?,
        val GoodNum: Int?,
        val HeaderPhoto: String?,
        val Id: String?,
        val IsGood: Int?,
        val IsManage: Int?,
        val TemplateId: String?,
        val Title: String?,
        val ViewNum: Int?
)
