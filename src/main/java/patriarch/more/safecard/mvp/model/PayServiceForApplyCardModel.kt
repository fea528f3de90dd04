/*
 * Holds a pay-service summary that is passed between Android components as a Parcelable. Without
 * @SerializedName, any Gson mapping uses the capitalised property names as keys. As in the pay
 * record model, writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR rebuilds instances through that constructor.
 */
package patriarch.more.safecard.mvp.model

import android.os.Parcel
import android.os.Parcelable

data class PayServiceForApplyCardModel(
    var StudentName: String?,
    var StudentPhoto: String?,
    var ClassName: String?,
    var ProductName: String?,
    var SchoolName: String?,
    var ClassId: String?,
    var Amount: Double,
    var OrderAmount: Int,
    var NoPayOrderAmount: Int,
    var PayStatus: Int
): Parcelable {
    /**
     * Reads six strings, one Double and three Ints, the same order writeToParcel writes them.
     * Amount is read with readDouble, so changing its type means changing both sides.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * Keep this write sequence in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(StudentName)
        parcel.writeString(StudentPhoto)
        parcel.writeString(ClassName)
        parcel.writeString(ProductName)
        parcel.writeString(SchoolName)
        parcel.writeString(ClassId)
        parcel.writeDouble(Amount)
        parcel.writeInt(OrderAmount)
        parcel.writeInt(NoPayOrderAmount)
        parcel.writeInt(PayStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR, and newArray returns an array whose elements
     * start as null.
     */
    companion object CREATOR : Parcelable.Creator<PayServiceForApplyCardModel> {
        override fun createFromParcel(parcel: Parcel): PayServiceForApplyCardModel {
            return PayServiceForApplyCardModel(parcel)
        }

        override fun newArray(size: Int): Array<PayServiceForApplyCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
