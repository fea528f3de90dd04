/*
 * A Parcelable record for one homework sign entry: student and work identity, text content, four
 * FileModel attachment lists, praise and comment counters, a finish-goal list and two int status
 * values. writeToParcel writes every field in a fixed order, and the protected Parcel constructor
 * reads them back in exactly that order; CREATOR connects the two when Android rebuilds the
 * object. Getters and setters store and return list references directly, so a caller that changes
 * a returned list changes this object.
 */
package patriarch.familytasks.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every field starts null or zero after the no-argument constructor, and getters return those
 * defaults until a setter or the Parcel constructor fills them.
 */
public class HomeworkSignModel implements Parcelable
{

    /**
     * Id : string
     * StudentId : string
     * StudentName : string
     * StudentPhoto : string
     * WorkId : string
     * WorkName : string
     * UnitName : string
     * StatisticsValue : 0
     * Content : string
     * ShowTime : string
     * PhotoVideoList :[]
     * VoiceList : []
     * LinkList : [ ]
     * FileList : [ ]
     * GoodNum : 0
     * GoodList : [string ]
     * CommentNum : 0
     * AddDate：date
     * IsGood：0，点赞状态
     * IsManage：0
     * FinishGoalList : 完成目标
     */

    private String Id;
    private String StudentId;
    private String StudentName;
    private String StudentPhoto;
    private String WorkId;
    private String WorkName;
    private String UnitName;
    /**
     * Held as a double and parcelled with writeDouble/readDouble, so fractional values survive
     * even though the sample above shows 0.
     */
    private double StatisticsValue;
    private String Content;
    private String ShowTime;
    /**
     * The four attachment lists are parcelled with writeTypedList and rebuilt with
     * FileModel.CREATOR, so FileModel must itself be Parcelable for this class to work.
     */
    private ArrayList<FileModel> PhotoVideoList;
    private ArrayList<FileModel> VoiceList;
    private ArrayList<FileModel> LinkList;
    private ArrayList<FileModel> FileList;
    private int GoodNum;
    /**
     * GoodList and FinishGoalList go through writeStringList and createStringArrayList, which
     * carry plain string lists only.
     */
    private ArrayList<String> GoodList;
    private ArrayList<String> FinishGoalList;
    private int CommentNum;
    private String AddDate;
    /**
     * IsGood and IsManage are plain ints; nothing here limits them to 0 or 1, and any value is
     * parcelled unchanged.
     */
    private int IsGood;
    private int IsManage;

    public ArrayList<String> getFinishGoalList() {
        return FinishGoalList;
    }

    public void setFinishGoalList(ArrayList<String> finishGoalList) {
        FinishGoalList = finishGoalList;
    }

    /**
     * Returns the same static CREATOR instance as the public field below; it adds nothing beyond a
     * getter-style accessor.
     */
    public static Creator<HomeworkSignModel> getCREATOR() {
        return CREATOR;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentPhoto(String StudentPhoto) {
        this.StudentPhoto = StudentPhoto;
    }

    public String getStudentPhoto() {
        return StudentPhoto;
    }

    public void setWorkId(String WorkId) {
        this.WorkId = WorkId;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setStatisticsValue(double StatisticsValue) {
        this.StatisticsValue = StatisticsValue;
    }

    public double getStatisticsValue() {
        return StatisticsValue;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setShowTime(String ShowTime) {
        this.ShowTime = ShowTime;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setPhotoVideoList(ArrayList<FileModel> PhotoVideoList) {
        this.PhotoVideoList = PhotoVideoList;
    }

    public ArrayList<FileModel> getPhotoVideoList() {
        return PhotoVideoList;
    }

    public void setVoiceList(ArrayList<FileModel> VoiceList) {
        this.VoiceList = VoiceList;
    }

    public ArrayList<FileModel> getVoiceList() {
        return VoiceList;
    }

    public void setLinkList(ArrayList<FileModel> LinkList) {
        this.LinkList = LinkList;
    }

    public ArrayList<FileModel> getLinkList() {
        return LinkList;
    }

    public void setFileList(ArrayList<FileModel> FileList) {
        this.FileList = FileList;
    }

    public ArrayList<FileModel> getFileList() {
        return FileList;
    }

    public void setGoodNum(int GoodNum) {
        this.GoodNum = GoodNum;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public ArrayList<String> getGoodList() {
        return GoodList;
    }

    public void setGoodList(ArrayList<String> goodList) {
        GoodList = goodList;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setIsGood(int IsGood) {
        this.IsGood = IsGood;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsManage(int IsManage) {
        this.IsManage = IsManage;
    }

    public int getIsManage() {
        return IsManage;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled content is only strings, numbers and lists, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: it must match the reads in HomeworkSignModel(Parcel) one
        // for one. If a field is added after IsManage here but read earlier there, every later
        // read shifts and values land in the wrong fields.
        dest.writeString(this.Id);
        dest.writeString(this.StudentId);
        dest.writeString(this.StudentName);
        dest.writeString(this.StudentPhoto);
        dest.writeString(this.WorkId);
        dest.writeString(this.WorkName);
        dest.writeString(this.UnitName);
        dest.writeDouble(this.StatisticsValue);
        dest.writeString(this.Content);
        dest.writeString(this.ShowTime);
        // A null list is written as length -1, and createTypedArrayList turns that back into null
        // rather than an empty list, so null survives the round trip.
        dest.writeTypedList(this.PhotoVideoList);
        dest.writeTypedList(this.VoiceList);
        dest.writeTypedList(this.LinkList);
        dest.writeTypedList(this.FileList);
        dest.writeInt(this.GoodNum);
        // writeStringList likewise writes -1 for null, and createStringArrayList returns null for
        // it.
        dest.writeStringList(this.GoodList);
        dest.writeStringList(this.FinishGoalList);
        dest.writeInt(this.CommentNum);
        dest.writeString(this.AddDate);
        dest.writeInt(this.IsGood);
        dest.writeInt(this.IsManage);
    }

    public HomeworkSignModel() {
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them, e.g. readDouble for
     * StatisticsValue comes right after UnitName because writeDouble came right after it.
     */
    protected HomeworkSignModel(Parcel in) {
        this.Id = in.readString();
        this.StudentId = in.readString();
        this.StudentName = in.readString();
        this.StudentPhoto = in.readString();
        this.WorkId = in.readString();
        this.WorkName = in.readString();
        this.UnitName = in.readString();
        this.StatisticsValue = in.readDouble();
        this.Content = in.readString();
        this.ShowTime = in.readString();
        // Each element is rebuilt through FileModel.CREATOR, giving a new ArrayList instance per
        // list.
        this.PhotoVideoList = in.createTypedArrayList(FileModel.CREATOR);
        this.VoiceList = in.createTypedArrayList(FileModel.CREATOR);
        this.LinkList = in.createTypedArrayList(FileModel.CREATOR);
        this.FileList = in.createTypedArrayList(FileModel.CREATOR);
        this.GoodNum = in.readInt();
        this.GoodList = in.createStringArrayList();
        this.FinishGoalList = in.createStringArrayList();
        this.CommentNum = in.readInt();
        this.AddDate = in.readString();
        this.IsGood = in.readInt();
        this.IsManage = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a single object from a Parcel and newArray when it
     * needs a typed array.
     */
    public static final Parcelable.Creator<HomeworkSignModel> CREATOR = new Parcelable.Creator<HomeworkSignModel>() {
        @Override
        public HomeworkSignModel createFromParcel(Parcel source) {
            return new HomeworkSignModel(source);
        }

        @Override
        public HomeworkSignModel[] newArray(int size) {
            // The returned array holds size null slots; the caller fills them.
            return new HomeworkSignModel[size];
        }
    };


}
