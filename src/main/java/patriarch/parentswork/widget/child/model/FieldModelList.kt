package patriarch.parentswork.widget.child.model

/**
 * Every field is nullable; equals and hashCode cover DicName, Id and Tag together.
 */
data class FieldModelList(
    val DicName: String?,
    val Id: String?,
    val Tag: String?
)
