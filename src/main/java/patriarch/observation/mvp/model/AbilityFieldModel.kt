/*
 * Groups a field name and order number with the list of ability targets it contains.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

data class AbilityFieldModel(
    @SerializedName("FieldName") var fieldName: String,
    var OrderNum: Int,
    var TargetList: MutableList<AbilityTargetModel>,
)
