/*
 * Holds a bound student's card summary as five strings and implements Parcelable so an instance
 * can be written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor move the
 * fields in one fixed order, and CREATOR lets the framework rebuild instances from that stream.
 */
package patriarch.more.safecard.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfoModel implements Parcelable {

    /**
     *  "BindId": "绑定ID",							字符串(String)
     * "StudentHeader": "小孩头像",					字符串(String)
     * "StudentName": "小孩名字"，					 字符串(String)
     * "ClassName": "班级名称"，					  字符串(String)
     * "RelationName": "联系人关系"，					字符串（String）// 0-老师 1-父母
     */
    private String BindId;
    private String StudentHeader;
    private String StudentName;
    private String ClassName;
    private String RelationName;

    public void setBindId(String bindId) {
        BindId = bindId;
    }

    public String getBindId() {
        return BindId;
    }

    public void setStudentHeader(String studentHeader) {
        StudentHeader = studentHeader;
    }

    public String getStudentHeader() {
        return StudentHeader;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setRelationName(String relationName) {
        RelationName = relationName;
    }

    public String getRelationName() {
        return RelationName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CardInfoModel(Parcel): BindId,
        // StudentHeader, StudentName, ClassName, RelationName. Reordering only one side shifts
        // every later value into the wrong field.
        dest.writeString(this.BindId);
        dest.writeString(this.StudentHeader);
        dest.writeString(this.StudentName);
        dest.writeString(this.ClassName);
        dest.writeString(this.RelationName);
    }

    /**
     * Needed alongside the Parcel constructor so callers can build an empty instance and fill it
     * through the setters.
     */
    public CardInfoModel() {
    }

    protected CardInfoModel(Parcel in) {
        this.BindId = in.readString();
        this.StudentHeader = in.readString();
        this.StudentName = in.readString();
        this.ClassName = in.readString();
        this.RelationName = in.readString();
    }

    /**
     * The framework looks up this static CREATOR field by name when unparcelling. newArray just
     * allocates an array of nulls of the given size.
     */
    public static final Creator<CardInfoModel> CREATOR = new Creator<CardInfoModel>() {
        @Override
        public CardInfoModel createFromParcel(Parcel source) {
            return new CardInfoModel(source);
        }

        @Override
        public CardInfoModel[] newArray(int size) {
            return new CardInfoModel[size];
        }
    };
}
