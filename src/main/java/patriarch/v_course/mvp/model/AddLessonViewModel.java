/*
 * Mutable holder for a lesson id, video id, user id and two int second counts, which can be passed
 * through an Android Parcel. writeToParcel flattens the five fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order to rebuild a
 * copy.
 */
package patriarch.v_course.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddLessonViewModel implements Parcelable {
    private String LessonId;
    private String VideoId;
    private int PlaySecond;
    private int LastSecond;
    private String UserId;

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String lessonId) {
        LessonId = lessonId;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public int getPlaySecond() {
        return PlaySecond;
    }

    public void setPlaySecond(int playSecond) {
        PlaySecond = playSecond;
    }

    public int getLastSecond() {
        return LastSecond;
    }

    public void setLastSecond(int lastSecond) {
        LastSecond = lastSecond;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object needing flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, strings and ints interleaved as LessonId, VideoId, PlaySecond,
        // LastSecond, UserId, must match the reads in the Parcel constructor; swapping two lines
        // would shift every later value.
        dest.writeString(this.LessonId);
        dest.writeString(this.VideoId);
        dest.writeInt(this.PlaySecond);
        dest.writeInt(this.LastSecond);
        dest.writeString(this.UserId);
    }

    public AddLessonViewModel() {
    }

    protected AddLessonViewModel(Parcel in) {
        this.LessonId = in.readString();
        this.VideoId = in.readString();
        this.PlaySecond = in.readInt();
        this.LastSecond = in.readInt();
        this.UserId = in.readString();
    }

    public static final Parcelable.Creator<AddLessonViewModel> CREATOR = new Parcelable.Creator<AddLessonViewModel>() {
        @Override
        public AddLessonViewModel createFromParcel(Parcel source) {
            return new AddLessonViewModel(source);
        }

        @Override
        public AddLessonViewModel[] newArray(int size) {
            return new AddLessonViewModel[size];
        }
    };
}
