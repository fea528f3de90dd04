/*
 * Mutable holder for a study record: four string ids (train, course, user, video) and two ints,
 * StudyTime and LastStudyProcess. It implements Parcelable so it can be written to and rebuilt
 * from an Android Parcel; writeToParcel and the protected Parcel constructor form a matched pair,
 * with CREATOR as the entry point the platform uses to rebuild instances and arrays.
 */
package patriarch.v_course.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddStudyRecordModel implements Parcelable {
    private String TrainId;
    private String CourseId;
    private String UserId;
    private String VideoId;
    private int StudyTime;
    private int LastStudyProcess;

    public String getTrainId() {
        return TrainId;
    }

    public void setTrainId(String trainId) {
        TrainId = trainId;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public int getStudyTime() {
        return StudyTime;
    }

    public void setStudyTime(int studyTime) {
        StudyTime = studyTime;
    }

    public int getLastStudyProcess() {
        return LastStudyProcess;
    }

    public void setLastStudyProcess(int lastStudyProcess) {
        LastStudyProcess = lastStudyProcess;
    }

    public AddStudyRecordModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings go first, then the two ints; the Parcel constructor must read in
        // exactly this order, since a Parcel holds no field names and a mismatch would assign
        // values to the wrong fields.
        dest.writeString(this.TrainId);
        dest.writeString(this.CourseId);
        dest.writeString(this.UserId);
        dest.writeString(this.VideoId);
        dest.writeInt(this.StudyTime);
        dest.writeInt(this.LastStudyProcess);
    }

    protected AddStudyRecordModel(Parcel in) {
        this.TrainId = in.readString();
        this.CourseId = in.readString();
        this.UserId = in.readString();
        this.VideoId = in.readString();
        this.StudyTime = in.readInt();
        this.LastStudyProcess = in.readInt();
    }

    /**
     * Android looks this field up by the name CREATOR; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<AddStudyRecordModel> CREATOR = new Creator<AddStudyRecordModel>() {
        @Override
        public AddStudyRecordModel createFromParcel(Parcel source) {
            return new AddStudyRecordModel(source);
        }

        @Override
        public AddStudyRecordModel[] newArray(int size) {
            return new AddStudyRecordModel[size];
        }
    };
}
