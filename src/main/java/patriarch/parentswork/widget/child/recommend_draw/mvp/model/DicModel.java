/*
 * Plain data holder with an id, display name, tag and a selection flag the UI can toggle. It
 * implements both Parcelable and Serializable, so it can be passed through Intents and Bundles
 * either way. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR rebuilds instances through that constructor.
 */
package patriarch.parentswork.widget.child.recommend_draw.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DicModel implements Parcelable, Serializable {

    private String Id;
    private String DisplayName;
    private String Tag;

    /**
     * The selection state is parcelled along with the data, so a selected item stays selected
     * after being passed through an Intent.
     */
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.DisplayName);
        dest.writeString(this.Tag);
        // The flag is stored as a byte: true writes 1 and false writes 0. An item with isSel true
        // is written as byte 1 and reads back as true.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
    }

    public DicModel() {
    }

    public DicModel(String id, String displayName, String tag, boolean isSel) {
        Id = id;
        DisplayName = displayName;
        Tag = tag;
        this.isSel = isSel;
    }
    /**
     * Only the id is set; the display name and tag stay null and isSel stays false.
     */
    public DicModel(String id) {
        Id = id;
    }

    /**
     * Reads in the exact write order, three strings and then the byte, and any non-zero byte
     * counts as selected. Adding a field means changing writeToParcel and this constructor at the
     * same position.
     */
    protected DicModel(Parcel in) {
        this.Id = in.readString();
        this.DisplayName = in.readString();
        this.Tag = in.readString();
        this.isSel = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DicModel> CREATOR = new Parcelable.Creator<DicModel>() {
        @Override
        public DicModel createFromParcel(Parcel source) {
            return new DicModel(source);
        }

        @Override
        public DicModel[] newArray(int size) {
            return new DicModel[size];
        }
    };


    @Override
    public String toString() {
        // A null field prints as 'null' inside quotes, which looks the same as the literal string
        // null.
        return "DicModel{" +
                "Id='" + Id + '\'' +
                ", DisplayName='" + DisplayName + '\'' +
                ", Tag='" + Tag + '\'' +
                ", isSel=" + isSel +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
