package patriarch.observation.mvp.model

import android.os.Parcel
import android.os.Parcelable

data class AbilityContentModel(
    var ContentId: String?,
    var Content: String?,
    var OrderNum: Int,
    var IsObserved: Int,
    var ObservedCount: Int,
    var CanObserve: Int,
    var ObserveSituation: String?,
    var SituationInfo: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side only shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * Any change here must be mirrored in the Parcel constructor, which reads back positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ContentId)
        parcel.writeString(Content)
        parcel.writeInt(OrderNum)
        parcel.writeInt(IsObserved)
        parcel.writeInt(ObservedCount)
        parcel.writeInt(CanObserve)
        parcel.writeString(ObserveSituation)
        parcel.writeString(SituationInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android unmarshals Parcelables through a static field named CREATOR, so this companion's
     * name must stay.
     */
    companion object CREATOR : Parcelable.Creator<AbilityContentModel> {
        override fun createFromParcel(parcel: Parcel): AbilityContentModel {
            return AbilityContentModel(parcel)
        }

        override fun newArray(size: Int): Array<AbilityContentModel?> {
            return arrayOfNulls(size)
        }
    }
}
