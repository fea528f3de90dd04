package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A comment and its nested replies are flattened into one Parcel, with field order fixed by
 * writeToParcel.
 */
class CommentV4Model() : Parcelable {
    var CommentId: String? = null
    var SenderId: String? = null
    var SenderName: String? = null
    var SenderPhoto: String? = null
    var Remark: String? = null
    var Content: String? = null
    var AddDate: String? = null
    var ShowTime: String? = null
    var IsTeacher: Int = 0
    var IsManage: Int = 0
    var ParentId: String? = null
    var ReplyUserName: String? = null
    var ReplyId: String? = null
    var ReplyNum: Int = 0
    var ChildComment: MutableList<CommentV4Model>? = null
    var Score: Int = 0
    var GoodNum: Int = 0
    var IsGood: Int = 0
    var isExpand = false

    /**
     * Reads must follow writeToParcel in exactly the same order. Adding or moving a field on one
     * side only shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        CommentId = parcel.readString()
        SenderId = parcel.readString()
        SenderName = parcel.readString()
        SenderPhoto = parcel.readString()
        Remark = parcel.readString()
        Content = parcel.readString()
        AddDate = parcel.readString()
        ShowTime = parcel.readString()
        IsTeacher = parcel.readInt()
        IsManage = parcel.readInt()
        ParentId = parcel.readString()
        ReplyUserName = parcel.readString()
        ReplyId = parcel.readString()
        ReplyNum = parcel.readInt()
        // Each child is rebuilt through the same CREATOR, so replies nest to any depth. A null
        // list comes back as null, not empty.
        ChildComment = parcel.createTypedArrayList(CREATOR)
        Score = parcel.readInt()
        GoodNum = parcel.readInt()
        IsGood = parcel.readInt()
        // isExpand travels as a single byte, 1 for true and 0 for false.
        isExpand = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(CommentId)
        parcel.writeString(SenderId)
        parcel.writeString(SenderName)
        parcel.writeString(SenderPhoto)
        parcel.writeString(Remark)
        parcel.writeString(Content)
        parcel.writeString(AddDate)
        parcel.writeString(ShowTime)
        parcel.writeInt(IsTeacher)
        parcel.writeInt(IsManage)
        parcel.writeString(ParentId)
        parcel.writeString(ReplyUserName)
        parcel.writeString(ReplyId)
        parcel.writeInt(ReplyNum)
        parcel.writeTypedList(ChildComment)
        parcel.writeInt(Score)
        parcel.writeInt(GoodNum)
        parcel.writeInt(IsGood)
        parcel.writeByte(if (isExpand) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentV4Model> {
        override fun createFromParcel(parcel: Parcel): CommentV4Model {
            return CommentV4Model(parcel)
        }

        override fun newArray(size: Int): Array<CommentV4Model?> {
            return arrayOfNulls(size)
        }
    }

}
