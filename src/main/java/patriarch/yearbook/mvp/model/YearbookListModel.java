/*
 * Describes one entry in a book list (id, name, address, cover image, class name, status, a prompt
 * text, and int flags for new and printable) and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must list the fields in the same order,
 * BookId through IsAllowPrint, because a Parcel is read back by position, with no field names.
 */
package patriarch.yearbook.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录本列表
 */
public class YearbookListModel implements Parcelable {
    
    private String BookId;
    private String BookName;        //记录本名称
    private String BookUrl;         //记录本地址
    private String CoverImg;        //封面图片
    private String ClassName;       //班级名称
    /**
     * BookStatus, IsNew and IsAllowPrint are ints with no range check here, and each reads 0 when
     * unset.
     */
    private int BookStatus;         //状态
    private String AlertWord;       //提示语
    private int IsNew;              //是否为新
    private int IsAllowPrint;       //是否允许打印

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getBookUrl() {
        return BookUrl;
    }

    public void setBookUrl(String bookUrl) {
        BookUrl = bookUrl;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getBookStatus() {
        return BookStatus;
    }

    public void setBookStatus(int bookStatus) {
        BookStatus = bookStatus;
    }

    public String getAlertWord() {
        return AlertWord;
    }

    public void setAlertWord(String alertWord) {
        AlertWord = alertWord;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public int getIsAllowPrint() {
        return IsAllowPrint;
    }

    public void setIsAllowPrint(int isAllowPrint) {
        IsAllowPrint = isAllowPrint;
    }

    /**
     * Zero, since the parcelled data carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints go out in declaration order. The ints use writeInt, so the constructor must
     * call readInt at the same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BookId);
        dest.writeString(BookName);
        dest.writeString(BookUrl);
        dest.writeString(CoverImg);
        dest.writeString(ClassName);
        dest.writeInt(BookStatus);
        dest.writeString(AlertWord);
        dest.writeInt(IsNew);
        dest.writeInt(IsAllowPrint);
    }

    /**
     * Strings stay null and ints stay 0.
     */
    public YearbookListModel() {
    }

    protected YearbookListModel(Parcel in) {
        BookId = in.readString();
        BookName = in.readString();
        BookUrl = in.readString();
        CoverImg = in.readString();
        ClassName = in.readString();
        BookStatus = in.readInt();
        AlertWord = in.readString();
        IsNew = in.readInt();
        IsAllowPrint = in.readInt();
    }

    /**
     * Android uses this public static final CREATOR to rebuild entries from a Parcel and to create
     * arrays of them.
     */
    public static final Creator<YearbookListModel> CREATOR = new Creator<YearbookListModel>() {
        @Override
        public YearbookListModel createFromParcel(Parcel in) {
            return new YearbookListModel(in);
        }

        @Override
        public YearbookListModel[] newArray(int size) {
            return new YearbookListModel[size];
        }
    };
}
