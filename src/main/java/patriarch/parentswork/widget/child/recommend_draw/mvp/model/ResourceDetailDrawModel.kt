/*
 * Data class describing one file within a resource's detail. All six properties are nullable and
 * carry no @SerializedName, unlike most sibling models.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

data class ResourceDetailDrawModel(val ResourceId:String?,
                                   //数据Id
                                   val FileId:String?,
                                   //文件Id
                                   val FileName:String?,
                                   //名称
                                   val FilePath:String?,
                                   val Thumbnail:String?,
                                   val FileType: Int?)
