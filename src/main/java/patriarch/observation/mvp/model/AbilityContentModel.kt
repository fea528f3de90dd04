/*
 * Holds one ability content item, filled from JSON by Gson using the serialized names, and written
 * to an Android Parcel so it can move between components. Properties without an annotation, such
 * as OrderNum and ObservedCount, map to JSON keys spelled exactly as the property name. The Parcel
 * constructor and writeToParcel must keep the same order of two strings, four ints and two
 * strings, and CREATOR rebuilds instances through that constructor.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class AbilityContentModel(
    @SerializedName("ContentId") var contentId: String?,
    @SerializedName("Content") var content: String?,
    var OrderNum: Int,
    @SerializedName("IsObserved") var isObserved: Int,
    var ObservedCount: Int,
    @SerializedName("CanObserve") var canObserve: Int,
    @SerializedName("ObserveSituation") var observeSituation: String?,
    @SerializedName("SituationInfo") var situationInfo: String?
) : Parcelable {
    /**
     * Reads values in the exact order writeToParcel writes them, so reordering either side shifts
     * every later field into the wrong property.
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(content)
        parcel.writeInt(OrderNum)
        parcel.writeInt(isObserved)
        parcel.writeInt(ObservedCount)
        parcel.writeInt(canObserve)
        parcel.writeString(observeSituation)
        parcel.writeString(situationInfo)
    }

    /**
     * Returning 0 marks the parcel as holding no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AbilityContentModel> {
        override fun createFromParcel(parcel: Parcel): AbilityContentModel {
            return AbilityContentModel(parcel)
        }

        override fun newArray(size: Int): Array<AbilityContentModel?> {
            return arrayOfNulls(size)
        }
    }
}
