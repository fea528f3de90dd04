/*
 * Describes one ability target with its list of content items, filled from JSON by Gson and passed
 * between Android components as a Parcelable. Each content item is nested through
 * AbilityContentModel.CREATOR, so both classes' parcel orders must stay in step.
 */
package patriarch.observation.mvp.model

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class AbilityTargetModel(
    var TargetId: String?,
    @SerializedName("Target") var target: String?,
    var OrderNum: Int,
    @SerializedName("ContentList") var contentList: MutableList<AbilityContentModel>,
    var isHide: Boolean = false
):Parcelable{
    /**
     * The `!!` throws if the list read back is null, which writeToParcel avoids because
     * contentList is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArrayList(AbilityContentModel.CREATOR)!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(TargetId)
        parcel.writeString(target)
        parcel.writeInt(OrderNum)
        parcel.writeTypedList(contentList)
        // isHide is stored as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (isHide) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AbilityTargetModel> {
        override fun createFromParcel(parcel: Parcel): AbilityTargetModel {
            return AbilityTargetModel(parcel)
        }

        override fun newArray(size: Int): Array<AbilityTargetModel?> {
            return arrayOfNulls(size)
        }
    }
}
