/*
 * Describes one pay record, filled from JSON through Gson's @SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel flattens the properties in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR uses that
 * constructor to rebuild instances. Because the parcel holds no field names, the read order and
 * the write order must stay in step.
 */
package patriarch.more.safecard.mvp.model

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class PayListForApplyCardModel(
    @SerializedName("PayId") var payId: String?,
    @SerializedName("ProductId") var productId: String?,
    @SerializedName("ProductName") var productName: String?,
    @SerializedName("AddDate") var addDate: String?,
    @SerializedName("Status") var status: Int,
    @SerializedName("SchoolName") var schoolName: String?,
    @SerializedName("ClassName") var className: String?,
    @SerializedName("StudentName") var studentName: String?,
    @SerializedName("StudentPhoto") var studentPhoto: String?,
    @SerializedName("AdderName") var adderName: String?,
    @SerializedName("Amount") var amount: String?,
    @SerializedName("PayDate") var payDate: String?,
    @SerializedName("Note") var note: String?,
    @SerializedName("Issued") var issued: Int,
    @SerializedName("IsBindCard") var isBindCard: Int

): Parcelable {
    /**
     * Reads four strings, an Int, eight strings, then two Ints, mirroring writeToParcel. Moving or
     * dropping one read shifts every later value into the wrong property. String reads may return
     * null, which the nullable properties accept.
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

    /**
     * A new property needs a write here and a read in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payId)
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeString(addDate)
        parcel.writeInt(status)
        parcel.writeString(schoolName)
        parcel.writeString(className)
        parcel.writeString(studentName)
        parcel.writeString(studentPhoto)
        parcel.writeString(adderName)
        parcel.writeString(amount)
        parcel.writeString(payDate)
        parcel.writeString(note)
        parcel.writeInt(issued)
        parcel.writeInt(isBindCard)
    }


    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this object up by the name CREATOR when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<PayListForApplyCardModel> {
        override fun createFromParcel(parcel: Parcel): PayListForApplyCardModel {
            return PayListForApplyCardModel(parcel)
        }

        /**
         * Elements start as null, so the array type is nullable.
         */
        override fun newArray(size: Int): Array<PayListForApplyCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
