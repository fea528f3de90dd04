package patriarch.observation.mvp.model

/**
 * Unlike AbilityTargetModel, this class is not Parcelable.
 */
data class AbilityFieldModel(
    var FieldName: String,
    var OrderNum: Int,
    var TargetList: MutableList<AbilityTargetModel>,
)
