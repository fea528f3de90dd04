/*
 * Holds one contact relation of a student, with field names matching the keys documented below
 * plus a boolean isSel. It implements Parcelable: writeToParcel flattens all twelve fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. All other methods are direct field accessors without validation.
 */
package patriarch.more.safecard.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RelationListModel implements Parcelable {

    /**
     * "RelationId": 联系ID,字符串(String)
     * "StudentName": "姓名"，字符串(String)
     * "SchoolName": "学校名称"，字符串(String)
     * "ClassName": "班级名称"，字符串(String)
     * "RelationName": "关系名称",字符串(String)
     * "Phone": "电话"，字符串(String)
     * "ParentPhoto": "家长头像"，字符串(String)
     * "UserId":"家长用户ID"，字符串(String)
     * "IsMain":"是否是主要联系人",整型(int)
     * "LastSignTime": "最后签到时间",字符串(String)
     * "IsBindCard":"是否绑定了卡" ,0-未绑定 1-已绑定
     */

    private String RelationId;
    private String StudentName;
    private String SchoolName;
    private String ClassName;
    private String RelationName;
    private String Phone;
    private String ParentPhoto;
    private String UserId;
    /**
     * IsMain and IsBindCard are ints, not booleans. A fresh object holds 0 in both, which for
     * IsBindCard is the documented not-bound code.
     */
    private int IsMain;
    private String LastSignTime;
    private int IsBindCard;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    /**
     * Not one of the documented keys. It starts false and is carried through the parcel like the
     * other fields.
     */
    private boolean isSel;

    public String getRelationId() {
        return RelationId;
    }

    public void setRelationId(String relationId) {
        RelationId = relationId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getRelationName() {
        return RelationName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getParentPhoto() {
        return ParentPhoto;
    }

    public void setParentPhoto(String parentPhoto) {
        ParentPhoto = parentPhoto;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getIsMain() {
        return IsMain;
    }

    public void setIsMain(int isMain) {
        IsMain = isMain;
    }

    public String getLastSignTime() {
        return LastSignTime;
    }

    public void setLastSignTime(String lastSignTime) {
        LastSignTime = lastSignTime;
    }

    public int getIsBindCard() {
        return IsBindCard;
    }

    public void setIsBindCard(int isBindCard) {
        IsBindCard = isBindCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is eight strings, an int, a string, an int and a byte: RelationId through
        // UserId, IsMain, LastSignTime, IsBindCard, isSel. RelationListModel(Parcel) must read
        // exactly this sequence, since a Parcel has no field names and a mismatch assigns values
        // to the wrong fields.
        dest.writeString(this.RelationId);
        dest.writeString(this.StudentName);
        dest.writeString(this.SchoolName);
        dest.writeString(this.ClassName);
        dest.writeString(this.RelationName);
        dest.writeString(this.Phone);
        dest.writeString(this.ParentPhoto);
        dest.writeString(this.UserId);
        dest.writeInt(this.IsMain);
        dest.writeString(this.LastSignTime);
        dest.writeInt(this.IsBindCard);
        // Booleans are written as a byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
    }

    public RelationListModel() {
    }

    /**
     * Reads back in the write order above. Reading an int where a string was written would
     * misalign every later field.
     */
    protected RelationListModel(Parcel in) {
        this.RelationId = in.readString();
        this.StudentName = in.readString();
        this.SchoolName = in.readString();
        this.ClassName = in.readString();
        this.RelationName = in.readString();
        this.Phone = in.readString();
        this.ParentPhoto = in.readString();
        this.UserId = in.readString();
        this.IsMain = in.readInt();
        this.LastSignTime = in.readString();
        this.IsBindCard = in.readInt();
        // Any nonzero byte counts as true, so the 1 written for true reads back as true and 0
        // reads back as false.
        this.isSel = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel delegates to
     * the protected constructor above.
     */
    public static final Creator<RelationListModel> CREATOR = new Creator<RelationListModel>() {
        @Override
        public RelationListModel createFromParcel(Parcel source) {
            return new RelationListModel(source);
        }

        @Override
        public RelationListModel[] newArray(int size) {
            return new RelationListModel[size];
        }
    };
}
