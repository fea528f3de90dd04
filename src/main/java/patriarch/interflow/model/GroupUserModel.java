/*
 * Carries one group member's id, photo and name between Android components as a Parcelable.
 * writeToParcel emits the three strings in a fixed order, the protected constructor reads them
 * back in that same order, and CREATOR is the hook the platform uses to rebuild single objects or
 * arrays.
 */
package patriarch.interflow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成员信息
 */
public class GroupUserModel implements Parcelable {
    private String UserId;
    private String UserPhoto;//用户头像
    private String UserName;//用户昵称 String


    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; a null string is written
        // as null and comes back as null.
        dest.writeString(this.UserId);
        dest.writeString(this.UserPhoto);
        dest.writeString(this.UserName);
    }


    public GroupUserModel() {
        super();
    }

    protected GroupUserModel(Parcel in) {
        this.UserId = in.readString();
        this.UserPhoto = in.readString();
        this.UserName = in.readString();
    }

    public static final Creator<GroupUserModel> CREATOR = new Creator<GroupUserModel>() {
        @Override
        public GroupUserModel createFromParcel(Parcel source) {
            return new GroupUserModel(source);
        }

        @Override
        public GroupUserModel[] newArray(int size) {
            return new GroupUserModel[size];
        }
    };
}
