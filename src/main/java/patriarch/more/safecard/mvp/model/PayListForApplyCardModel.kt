package patriarch.more.safecard.mvp.model

import android.os.Parcel
import android.os.Parcelable

data class PayListForApplyCardModel(
    var PayId: String?,
    var ProductId: String?,
    var ProductName: String?,
    var AddDate: String?,
    var Status: Int,
    var SchoolName: String?,
    var ClassName: String?,
    var StudentName: String?,
    var StudentPhoto: String?,
    var AdderName: String?,
    var Amount: String?,
    var PayDate: String?,
    var Note: String?,
    var Issued: Int,
    var IsBindCard: Int

): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so reordering either side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(PayId)
        parcel.writeString(ProductId)
        parcel.writeString(ProductName)
        parcel.writeString(AddDate)
        parcel.writeInt(Status)
        parcel.writeString(SchoolName)
        parcel.writeString(ClassName)
        parcel.writeString(StudentName)
        parcel.writeString(StudentPhoto)
        parcel.writeString(AdderName)
        parcel.writeString(Amount)
        parcel.writeString(PayDate)
        parcel.writeString(Note)
        parcel.writeInt(Issued)
        parcel.writeInt(IsBindCard)
    }


    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework finds this object by the name CREATOR, so the companion must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<PayListForApplyCardModel> {
        override fun createFromParcel(parcel: Parcel): PayListForApplyCardModel {
            return PayListForApplyCardModel(parcel)
        }

        override fun newArray(size: Int): Array<PayListForApplyCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
