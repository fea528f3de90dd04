/*
 * Gathers what is shown for one book: its id and URL, page width, aspect ratios for works and the
 * family photo, the parent's note, the family photo and child video files, work counts, remaining
 * days, the work list and the pages. It is a plain holder with no parcelling and no checks. Nested
 * PageFileModel and PageModel objects are held by reference, so editing them through the getters
 * changes this model's contents.
 */
package patriarch.yearbook.model;

import java.util.ArrayList;

import patriarch.yearbook.mvp.model.ParentNoteModel;

public class YearbookInfoModel {

    private String BookId;  //册子Id

    private String BookUrl;  //册子Url

    private int PageWidth;  //页面宽度

    /**
     * Width-to-height ratios kept as doubles, so a 3:4 frame gives 0.75.
     */
    private double WorkbookWHScale;  //作品宽高比

    private double ParentPhotoWHScale;  //全家福宽高比

    private ParentNoteModel ParentNote;  //家长寄语

    private PageFileModel ParentPhoto;//全家福

    private PageFileModel ChildVideo;//幼儿视频

    private int WorkbookFileNum;  //作品数量

    /**
     * Nothing here enforces WorkbookFileNum >= MinWorkbookFileNum, or that WorkbookFileNum matches
     * the size of WorkbookFileList; any such check belongs to the caller.
     */
    private int MinWorkbookFileNum;  //最小作品数量

    /**
     * A count of days, not a date; the setter takes any int, so zero or negative values pass
     * through unchanged.
     */
    private int LastDay;  //毕业时间【剩余天数】

    private ArrayList<PageFileModel> WorkbookFileList;  //作品集合

    private ArrayList<PageModel> PageList; //页面

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getBookUrl() {
        return BookUrl;
    }

    public void setBookUrl(String bookUrl) {
        BookUrl = bookUrl;
    }

    public void setParentNote(ParentNoteModel parentNote) {
        ParentNote = parentNote;
    }

    public ParentNoteModel getParentNote() {
        return ParentNote;
    }

    public void setParentPhoto(PageFileModel parentPhoto) {
        ParentPhoto = parentPhoto;
    }

    public PageFileModel getParentPhoto() {
        return ParentPhoto;
    }

    public void setChildVideo(PageFileModel childVideo) {
        ChildVideo = childVideo;
    }

    public PageFileModel getChildVideo() {
        return ChildVideo;
    }

    public void setWorkbookFileList(ArrayList<PageFileModel> workbookFileList) {
        WorkbookFileList = workbookFileList;
    }

    public ArrayList<PageFileModel> getWorkbookFileList() {
        return WorkbookFileList;
    }

    public void setPageList(ArrayList<PageModel> pageList) {
        PageList = pageList;
    }

    public ArrayList<PageModel> getPageList() {
        return PageList;
    }

    public void setWorkbookFileNum(int workbookFileNum) {
        WorkbookFileNum = workbookFileNum;
    }

    public int getWorkbookFileNum() {
        return WorkbookFileNum;
    }

    public int getMinWorkbookFileNum() {
        return MinWorkbookFileNum;
    }

    public void setMinWorkbookFileNum(int minWorkbookFileNum) {
        MinWorkbookFileNum = minWorkbookFileNum;
    }

    public double getParentPhotoWHScale() {
        return ParentPhotoWHScale;
    }

    public void setParentPhotoWHScale(double parentPhotoWHScale) {
        ParentPhotoWHScale = parentPhotoWHScale;
    }

    public double getWorkbookWHScale() {
        return WorkbookWHScale;
    }

    public void setWorkbookWHScale(double workbookWHScale) {
        WorkbookWHScale = workbookWHScale;
    }

    public int getLastDay() {
        return LastDay;
    }

    public void setLastDay(int lastDay) {
        LastDay = lastDay;
    }

    public int getPageWidth() {
        return PageWidth;
    }

    public void setPageWidth(int pageWidth) {
        PageWidth = pageWidth;
    }
}
