/*
 * Describes one book page: its number, background, text with row and character limits, text box
 * position and rect, and the files on it, carried as a Parcelable. FileList is parcelled as a
 * typed list of PageFileModel, so each file is flattened through that class's own writeToParcel.
 * Field order in writeToParcel and the Parcel constructor must match.
 */
package patriarch.yearbook.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PageModel implements Parcelable {

    private int PageNum;  //页面序号

    private String Background;  //页面背景

    /**
     * Stored separately from FileList, so nothing here keeps it equal to FileList's size.
     */
    private int FileNum; // 文件数量

    private String PageWord;  //页面文字

    private ArrayList<PageFileModel> FileList; //页面文件集合

    private int RowNum;  //页面文字限制行数

    private int RowWordLength;  //页面文字限制字数

    /**
     * Stored as int flags rather than booleans; their values are not checked here.
     */
    private int IsLeft;  //文字编辑框水平位置

    private int IsTop;  //文字编辑框垂直位置

    private ArrayList<Integer> WordRect;  //文字裁剪区域

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setFileNum(int fileNum) {
        FileNum = fileNum;
    }

    public int getFileNum() {
        return FileNum;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
    }

    public int getRowNum() {
        return RowNum;
    }

    public void setPageWord(String pageWord) {
        PageWord = pageWord;
    }

    public String getPageWord() {
        return PageWord;
    }

    public void setFileList(ArrayList<PageFileModel> fileList) {
        FileList = fileList;
    }

    public ArrayList<PageFileModel> getFileList() {
        return FileList;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public int getRowWordLength() {
        return RowWordLength;
    }

    public void setRowWordLength(int rowWordLength) {
        RowWordLength = rowWordLength;
    }

    public int getIsLeft() {
        return IsLeft;
    }

    public void setIsLeft(int isLeft) {
        IsLeft = isLeft;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public ArrayList<Integer> getWordRect() {
        return WordRect;
    }

    public void setWordRect(ArrayList<Integer> wordRect) {
        WordRect = wordRect;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.PageNum);
        dest.writeString(this.Background);
        dest.writeInt(this.FileNum);
        dest.writeString(this.PageWord);
        // writeTypedList writes a count and then each PageFileModel's own fields without a class
        // name; a null list is written as -1.
        dest.writeTypedList(this.FileList);
        dest.writeInt(this.RowNum);
        dest.writeInt(this.RowWordLength);
        dest.writeInt(this.IsLeft);
        dest.writeInt(this.IsTop);
        // Unlike the typed list above, writeList tags each element with its type.
        dest.writeList(this.WordRect);
    }

    public PageModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected PageModel(Parcel in) {
        this.PageNum = in.readInt();
        this.Background = in.readString();
        this.FileNum = in.readInt();
        this.PageWord = in.readString();
        // createTypedArrayList rebuilds each file through PageFileModel.CREATOR and returns null
        // when the written count was -1, so a null FileList stays null.
        this.FileList = in.createTypedArrayList(PageFileModel.CREATOR);
        this.RowNum = in.readInt();
        this.RowWordLength = in.readInt();
        this.IsLeft = in.readInt();
        this.IsTop = in.readInt();
        // Unlike FileList, WordRect is never null after unparcelling: a null list written as -1
        // leaves this new list empty.
        this.WordRect = new ArrayList<Integer>();
        in.readList(this.WordRect, Integer.class.getClassLoader());
    }

    /**
     * Lets Android rebuild PageModel objects through the Parcel constructor and allocate arrays of
     * null slots.
     */
    public static final Parcelable.Creator<PageModel> CREATOR = new Parcelable.Creator<PageModel>() {
        @Override
        public PageModel createFromParcel(Parcel source) {
            return new PageModel(source);
        }

        @Override
        public PageModel[] newArray(int size) {
            return new PageModel[size];
        }
    };
}
