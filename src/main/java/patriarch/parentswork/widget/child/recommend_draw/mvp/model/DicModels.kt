package patriarch.parentswork.widget.child.recommend_draw.mvp.model

/**
 * All three fields are nullable vars, so any holder may reassign them.
 */
class DicModels {
    var Id: String? = null
    var DicName: String? = null
    var Tag: String? = null
}
