package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import java.io.Serializable

/**
 * No serialVersionUID is declared, so changing these fields breaks reading previously serialized
 * instances.
 */
class DrawBookGuideTatgetModel: Serializable {
    val FieldName: String? = null
    val FieldOrderNum: Int? = null
    val TypeName: String? = null
    val TypeOrderNum: Int? = null
}
