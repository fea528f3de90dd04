/*
 * One entry of a task list: ids, title, type, date, cover and link, a sign-up id, three ints and a
 * list of header image strings. It can move between Android components either through Java
 * serialization or as a Parcelable. For the Parcelable path, writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR is what Android uses to
 * rebuild instances from a Parcel.
 */
package patriarch.parentchildtask.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TaskListModel implements Serializable, Parcelable {
    private String Id;
    private String Title;
    private String TypeName;
    private String ActivityTypeId;
    private String TaskDate;
    private String CoverImg;
    private String LinkUrl;
    private String SignId;

    private int IsSign;
    private int InsistDays;
    private int SignNum;
    private List<String> UserHeaderList;

    public String getActivityTypeId() {
        return ActivityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        ActivityTypeId = activityTypeId;
    }

    public String getSignId() {
        return SignId;
    }

    public void setSignId(String signId) {
        SignId = signId;
    }


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTaskDate() {
        return TaskDate;
    }

    public void setTaskDate(String taskDate) {
        TaskDate = taskDate;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public int getIsSign() {
        return IsSign;
    }

    public void setIsSign(int isSign) {
        IsSign = isSign;
    }

    public int getInsistDays() {
        return InsistDays;
    }

    public void setInsistDays(int insistDays) {
        InsistDays = insistDays;
    }

    public int getSignNum() {
        return SignNum;
    }

    public void setSignNum(int signNum) {
        SignNum = signNum;
    }

    public List<String> getUserHeaderList() {
        return UserHeaderList;
    }

    public void setUserHeaderList(List<String> userHeaderList) {
        UserHeaderList = userHeaderList;
    }

    /**
     * Public no-argument constructor. Declaring the Parcel constructor removes Java's implicit
     * default one, so without this line `new TaskListModel()` would not compile.
     */
    public TaskListModel() {

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters because a Parcel stores no field names; each read in the Parcel
        // constructor takes the next value. ActivityTypeId is written third here, ahead of
        // TypeName, so it must also be read third.
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.ActivityTypeId);
        dest.writeString(this.TypeName);
        dest.writeString(this.TaskDate);
        dest.writeString(this.CoverImg);
        dest.writeString(this.LinkUrl);
        dest.writeString(this.SignId);
        // The three ints follow all eight strings; moving any write would shift every later read.
        dest.writeInt(this.IsSign);
        dest.writeInt(this.InsistDays);
        dest.writeInt(this.SignNum);
        // The list is written last; writeStringList pairs with createStringArrayList at the end of
        // the constructor.
        dest.writeStringList(this.UserHeaderList);
    }


    /**
     * Reads in exactly the write order above. Any mismatch would put values into the wrong fields.
     */
    protected TaskListModel(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
        this.ActivityTypeId = in.readString();
        this.TypeName = in.readString();
        this.TaskDate = in.readString();
        this.CoverImg = in.readString();
        this.LinkUrl = in.readString();
        this.SignId = in.readString();
        this.IsSign = in.readInt();
        this.InsistDays = in.readInt();
        this.SignNum = in.readInt();
        // createStringArrayList builds a new ArrayList, so the restored object does not share its
        // list with the original.
        this.UserHeaderList = in.createStringArrayList();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the object. newArray
     * only allocates an array, and its slots start null.
     */
    public static final Creator<TaskListModel> CREATOR = new Creator<TaskListModel>() {
        @Override
        public TaskListModel createFromParcel(Parcel source) {
            return new TaskListModel(source);
        }

        @Override
        public TaskListModel[] newArray(int size) {
            return new TaskListModel[size];
        }
    };
}
