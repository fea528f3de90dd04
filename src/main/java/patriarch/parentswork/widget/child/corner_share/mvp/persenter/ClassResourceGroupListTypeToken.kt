/*
 * Captures the generic list type so Gson can deserialize a JSON array into ClassResourceGroupModel
 * items.
 */
package patriarch.parentswork.widget.child.corner_share.mvp.persenter

import com.google.gson.reflect.TypeToken

import patriarch.parentswork.widget.child.model.ClassResourceGroupModel

class ClassResourceGroupListTypeToken : TypeToken<ArrayList<ClassResourceGroupModel?>?>()
