/*
 * Carries one age group's height and weight standard, read from JSON as Age and Standard, and
 * makes it Parcelable for passing between Android components.
 */
package patriarch.child_medical_examination.mvp.model

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

/**
 * 各年龄段身高体重标准 实体对象
 */
data class HealthCheckStandardModel(
    @SerializedName("Age") var age: String?,   //年龄
    @SerializedName("Standard") var standard: String?,  //标准
    var IsCurrent: Int  //是否是当前年龄
) : Parcelable {
    /**
     * Reads follow writeToParcel's order of age, standard, then IsCurrent; changing either side
     * alone puts values in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(age)
        parcel.writeString(standard)
        parcel.writeInt(IsCurrent)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through this companion, named CREATOR as Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<HealthCheckStandardModel> {
        override fun createFromParcel(parcel: Parcel): HealthCheckStandardModel {
            return HealthCheckStandardModel(parcel)
        }

        override fun newArray(size: Int): Array<HealthCheckStandardModel?> {
            return arrayOfNulls(size)
        }
    }
}
