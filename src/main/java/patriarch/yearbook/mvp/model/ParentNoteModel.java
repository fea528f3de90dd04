/*
 * Holds a note made of PageId, ToUser, Content, FromUser and AdderId strings plus three groups of
 * three ints: RowNum, RowWordLength and wordLength, then matching To* and From* sets. It
 * implements Parcelable so the whole object can pass through an Android Parcel. writeToParcel and
 * the Parcel constructor must agree on one fixed field order: five strings first, then nine ints.
 */
package patriarch.yearbook.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentNoteModel implements Parcelable
{
    private String PageId;
    private String ToUser;
    private String Content;
    private String FromUser;
    /**
     * RowNum, RowWordLength and wordLength form the first group; the To* and From* groups below
     * repeat the same three ints.
     */
    private int RowNum;
    private int RowWordLength;
    private int wordLength;
    private int ToRowNum;
    private int ToRowWordLength;
    private int ToWordLength;
    private int FromRowNum;
    private int FromRowWordLength;
    private int FromWordLength;
    private String AdderId;

    public int getToRowNum() {
        return ToRowNum;
    }

    public void setToRowNum(int toRowNum) {
        ToRowNum = toRowNum;
    }

    public int getToRowWordLength() {
        return ToRowWordLength;
    }

    public void setToRowWordLength(int toRowWordLength) {
        ToRowWordLength = toRowWordLength;
    }

    public int getToWordLength() {
        return ToWordLength;
    }

    public void setToWordLength(int toWordLength) {
        ToWordLength = toWordLength;
    }

    public int getFromRowNum() {
        return FromRowNum;
    }

    public void setFromRowNum(int fromRowNum) {
        FromRowNum = fromRowNum;
    }

    public int getFromRowWordLength() {
        return FromRowWordLength;
    }

    public void setFromRowWordLength(int fromRowWordLength) {
        FromRowWordLength = fromRowWordLength;
    }

    public int getFromWordLength() {
        return FromWordLength;
    }

    public void setFromWordLength(int fromWordLength) {
        FromWordLength = fromWordLength;
    }

    public int getWordLength() {
        return wordLength;
    }

    public void setWordLength(int wordLength) {
        this.wordLength = wordLength;
    }

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
    }

    public int getRowWordLength() {
        return RowWordLength;
    }

    public void setRowWordLength(int rowWordLength) {
        RowWordLength = rowWordLength;
    }

    /**
     * Leaves every string null and every int 0, for callers that fill the object through setters.
     */
    public ParentNoteModel() {
        super();
    }

    /**
     * Reads the five strings, then the nine ints, in exactly the order writeToParcel writes them.
     * Parcel values carry no names, so a mismatch puts values in the wrong fields. For example, if
     * RowNum and wordLength were read in swapped positions, a written RowNum of 3 would arrive in
     * wordLength.
     */
    protected ParentNoteModel(Parcel in) {
        PageId = in.readString();
        ToUser = in.readString();
        Content = in.readString();
        FromUser = in.readString();
        AdderId = in.readString();
        RowNum = in.readInt();
        RowWordLength = in.readInt();
        wordLength = in.readInt();
        ToRowNum = in.readInt();
        ToRowWordLength = in.readInt();
        ToWordLength = in.readInt();
        FromRowNum = in.readInt();
        FromRowWordLength = in.readInt();
        FromWordLength = in.readInt();
    }

    /**
     * Lets the Android framework rebuild instances and arrays from a Parcel; it must stay a public
     * static final field named CREATOR for unparcelling to find it.
     */
    public static final Creator<ParentNoteModel> CREATOR = new Creator<ParentNoteModel>() {
        @Override
        public ParentNoteModel createFromParcel(Parcel in) {
            return new ParentNoteModel(in);
        }

        @Override
        public ParentNoteModel[] newArray(int size) {
            return new ParentNoteModel[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the Parcel constructor at the same position.
     * Null strings survive the round trip because writeString and readString accept null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PageId);
        dest.writeString(ToUser);
        dest.writeString(Content);
        dest.writeString(FromUser);
        dest.writeString(AdderId);
        dest.writeInt(RowNum);
        dest.writeInt(RowWordLength);
        dest.writeInt(wordLength);
        dest.writeInt(ToRowNum);
        dest.writeInt(ToRowWordLength);
        dest.writeInt(ToWordLength);
        dest.writeInt(FromRowNum);
        dest.writeInt(FromRowWordLength);
        dest.writeInt(FromWordLength);
    }

    public String getPageId() {
        return PageId;
    }

    public void setPageId(String pageId) {
        PageId = pageId;
    }

    public String getToUser() {
        return ToUser;
    }

    public void setToUser(String toUser) {
        ToUser = toUser;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFromUser() {
        return FromUser;
    }

    public void setFromUser(String fromUser) {
        FromUser = fromUser;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String adderId) {
        AdderId = adderId;
    }
}
