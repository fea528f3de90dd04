/*
 * Holds one comment with its sender, text, dates, reply and like counts, and its nested replies in
 * childComment, filled from JSON through the SerializedName keys. It also implements Parcelable so
 * it can travel in a Parcel: writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR builds each nested reply the same way,
 * so a whole reply tree is restored.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

class CommentV4Model() : Parcelable {
    @SerializedName("CommentId") var commentId: String? = null
    @SerializedName("SenderId") var senderId: String? = null
    @SerializedName("SenderName") var senderName: String? = null
    @SerializedName("SenderPhoto") var senderPhoto: String? = null
    var Remark: String? = null
    @SerializedName("Content") var content: String? = null
    @SerializedName("AddDate") var addDate: String? = null
    var ShowTime: String? = null
    var IsTeacher: Int = 0
    var IsManage: Int = 0
    @SerializedName("ParentId") var parentId: String? = null
    @SerializedName("ReplyUserName") var replyUserName: String? = null
    @SerializedName("ReplyId") var replyId: String? = null
    @SerializedName("ReplyNum") var replyNum: Int = 0
    /**
     * Each element is itself a CommentV4Model, so replies can nest to any depth.
     */
    @SerializedName("ChildComment") var childComment: ArrayList<CommentV4Model>? = null
    var Score: Int = 0
    @SerializedName("GoodNum") var goodNum: Int = 0
    @SerializedName("IsGood") var isGood: Int = 0
    /**
     * isExpand has no SerializedName, but it is still written to and restored from the Parcel.
     */
    var isExpand = false

    /**
     * Reads must match writeToParcel one for one, in order and type; adding, removing or moving a
     * field on one side only shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        commentId = parcel.readString()
        senderId = parcel.readString()
        senderName = parcel.readString()
        senderPhoto = parcel.readString()
        Remark = parcel.readString()
        content = parcel.readString()
        addDate = parcel.readString()
        ShowTime = parcel.readString()
        IsTeacher = parcel.readInt()
        IsManage = parcel.readInt()
        parentId = parcel.readString()
        replyUserName = parcel.readString()
        replyId = parcel.readString()
        replyNum = parcel.readInt()
        // Rebuilds each nested reply through CREATOR, recursively; a null list written by
        // writeTypedList comes back as null.
        childComment = parcel.createTypedArrayList(CREATOR)
        Score = parcel.readInt()
        goodNum = parcel.readInt()
        isGood = parcel.readInt()
        // The flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads as
        // true.
        isExpand = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentId)
        parcel.writeString(senderId)
        parcel.writeString(senderName)
        parcel.writeString(senderPhoto)
        parcel.writeString(Remark)
        parcel.writeString(content)
        parcel.writeString(addDate)
        parcel.writeString(ShowTime)
        parcel.writeInt(IsTeacher)
        parcel.writeInt(IsManage)
        parcel.writeString(parentId)
        parcel.writeString(replyUserName)
        parcel.writeString(replyId)
        parcel.writeInt(replyNum)
        parcel.writeTypedList(childComment)
        parcel.writeInt(Score)
        parcel.writeInt(goodNum)
        parcel.writeInt(isGood)
        parcel.writeByte(if (isExpand) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<CommentV4Model> {
        override fun createFromParcel(parcel: Parcel): CommentV4Model {
            return CommentV4Model(parcel)
        }

        /**
         * The array starts with every slot null; the caller fills it.
         */
        override fun newArray(size: Int): Array<CommentV4Model?> {
            return arrayOfNulls(size)
        }
    }

}
