/*
 * Holds a resource type with its short and full names and its child types, kept as plain strings.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import java.util.ArrayList

data class ResourceTypeList(
    val ResourceTypeId: String?,
    val ResourceTypeName: String?,
    val ResourceTypeFullName: String?,
    val ChildResourceTypeList: ArrayList<String>?
)
