/*
 * Holds an author's id, type, name, photo, verification flag and origin type.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

class AuthorModel1 {
    var AuthorId: String? = null
    var AuthorType: Int = 0
    var AuthorName: String? = null
    var HeadPhoto: String? = null
    /**
     * Outside code can read IsVerify but cannot assign it.
     */
    var IsVerify: Int = 0
        private set
    var OriginType: Int = 0
}
