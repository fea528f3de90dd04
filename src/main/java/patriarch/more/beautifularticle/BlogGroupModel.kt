package patriarch.more.beautifularticle

import java.util.ArrayList

/**
 * 博文分组模型
 */

data class BlogGroupModel(
        val AddDate: String?,
        val BlogList: ArrayList<BlogList?>?
)
