/*
 * Mutable holder for a course in a training: id, course and lecture names, course and study
 * lengths as strings, and an int IsComplated flag. It implements Parcelable, so writeToParcel and
 * the protected Parcel constructor must stay matched field for field, with CREATOR as the hook
 * Android uses to rebuild instances.
 */
package patriarch.v_course.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainCourseModel implements Parcelable {
    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getLectureName() {
        return LectureName;
    }

    public void setLectureName(String lectureName) {
        LectureName = lectureName;
    }

    /**
     * Both lengths are Strings, so no arithmetic or comparison between study and course length
     * happens here.
     */
    public String getCourseLength() {
        return CourseLength;
    }

    public void setCourseLength(String courseLength) {
        CourseLength = courseLength;
    }

    public String getStudyLength() {
        return StudyLength;
    }

    public void setStudyLength(String studyLength) {
        StudyLength = studyLength;
    }

    public int getIsComplated() {
        return IsComplated;
    }

    public void setIsComplated(int isComplated) {
        IsComplated = isComplated;
    }

    /**
     * Fields come after the accessors; declaration order has no effect on the Parcel layout, which
     * is fixed only by writeToParcel.
     */
    private String CourseId;
    private String CourseName;
    private String LectureName;
    private String CourseLength;
    private String StudyLength;
    private int IsComplated;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings then one int; the constructor below reads in the same order, and adding a
        // field means editing both in step.
        dest.writeString(this.CourseId);
        dest.writeString(this.CourseName);
        dest.writeString(this.LectureName);
        dest.writeString(this.CourseLength);
        dest.writeString(this.StudyLength);
        dest.writeInt(this.IsComplated);
    }

    public TrainCourseModel() {
    }

    protected TrainCourseModel(Parcel in) {
        this.CourseId = in.readString();
        this.CourseName = in.readString();
        this.LectureName = in.readString();
        this.CourseLength = in.readString();
        this.StudyLength = in.readString();
        this.IsComplated = in.readInt();
    }

    public static final Parcelable.Creator<TrainCourseModel> CREATOR = new Parcelable.Creator<TrainCourseModel>() {
        @Override
        public TrainCourseModel createFromParcel(Parcel source) {
            return new TrainCourseModel(source);
        }

        @Override
        public TrainCourseModel[] newArray(int size) {
            return new TrainCourseModel[size];
        }
    };
}
