/*
 * Holds one parent-work entry (a display name, a nullable selection flag and an integer type) and
 * implements Parcelable so it can be written to and rebuilt from a Parcel.
 */
package patriarch.parentswork.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Description: 家长工作item对象类
 */
class ParentsWorkItemModel(var itemName: String?, var isSel: Boolean?, var type: Int= 0) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other breaks unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        // writeValue accepts null, so a null isSel comes back as null.
        parcel.writeValue(isSel)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParentsWorkItemModel> {
        override fun createFromParcel(parcel: Parcel): ParentsWorkItemModel {
            return ParentsWorkItemModel(parcel)
        }

        override fun newArray(size: Int): Array<ParentsWorkItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
