/*
 * Holds a point's id and text, readable outside but assignable only inside.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

class ActivityPointModel {
    var Id: String? = null
        private set
    var Content: String? = null
        private set
}
