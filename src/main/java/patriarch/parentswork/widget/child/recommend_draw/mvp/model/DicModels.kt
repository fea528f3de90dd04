/*
 * Holds one DicModels entry with all three properties var; annotations read the JSON keys DicName
 * and Tag.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

class DicModels {
    var Id: String? = null
    @SerializedName("DicName") var dicName: String? = null
    @SerializedName("Tag") var tag: String? = null
}
