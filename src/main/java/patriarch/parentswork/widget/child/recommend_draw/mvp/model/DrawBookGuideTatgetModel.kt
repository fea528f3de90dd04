/*
 * Holds field and type labels with their order numbers, which stay null when absent; implementing
 * Serializable lets instances go through Java serialization.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DrawBookGuideTatgetModel: Serializable {
    @SerializedName("FieldName") val fieldName: String? = null
    val FieldOrderNum: Int? = null
    @SerializedName("TypeName") val typeName: String? = null
    val TypeOrderNum: Int? = null
}
