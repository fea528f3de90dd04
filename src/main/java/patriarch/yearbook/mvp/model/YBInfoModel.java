/*
 * Holds one electronic book as a tree. The fixed pages (cover, title and family info) are
 * YBPageModel objects, the child video is a YBFileModel, and there are lists of work pages,
 * content pages and preview files. Top-level values cover ids, the book address, the template,
 * page size, photo count and a last-fill date kept as a string. IsAllowPrint and IsSetWorkbookBg
 * are int flags rather than booleans. Nothing is computed here.
 */
package patriarch.yearbook.mvp.model;

import java.util.List;

/**
 * 电子记录本信息
 */
public class YBInfoModel {
    private String BookId;
    /**
     * This count is stored separately from PreFileList and PageList, and this class never keeps it
     * in step with their sizes.
     */
    private int FileNum;//照片数量
    private String BookUrl;//记录本地址
    private String TemplateId;
    private int IsAllowPrint;//是否允许打印
    /**
     * Page width and height are plain ints with no unit or range check, and both are 0 until set.
     */
    private int PageWidth;
    private int PageHeight;
    private int IsSetWorkbookBg;//是否设置作品纸背景
    /**
     * Kept as text; no date parsing or comparison happens in this class.
     */
    private String LimitDate; //记录本最后填写时间
    private YBPageModel CoverPage;//封面页
    private YBPageModel TitlePage;//标题页
    private YBPageModel FamilyInfo;//家庭信息
    private YBFileModel ChildVideo;//宝贝视频
    
    /**
     * Each list is held by reference, so changes made to a list returned by a getter also change
     * this object.
     */
    private List<YBPageModel> Workbook;//作品纸
    
    private List<YBPageModel> PageList; //记录本内容列表
    private List<YBFileModel> PreFileList;//预览时展示的照片

    public String getLimitDate() {
        return LimitDate;
    }

    public void setLimitDate(String limitDate) {
        LimitDate = limitDate;
    }

    public int getFileNum() {
        return FileNum;
    }

    public void setFileNum(int fileNum) {
        FileNum = fileNum;
    }

    public List<YBFileModel> getPreFileList() {
        return PreFileList;
    }

    public void setPreFileList(List<YBFileModel> preFileList) {
        PreFileList = preFileList;
    }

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

    public int getIsAllowPrint() {
        return IsAllowPrint;
    }

    public void setIsAllowPrint(int isAllowPrint) {
        IsAllowPrint = isAllowPrint;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public int getPageWidth() {
        return PageWidth;
    }

    public void setPageWidth(int pageWidth) {
        PageWidth = pageWidth;
    }

    public int getPageHeight() {
        return PageHeight;
    }

    public void setPageHeight(int pageHeight) {
        PageHeight = pageHeight;
    }

    public YBPageModel getCoverPage() {
        return CoverPage;
    }

    public void setCoverPage(YBPageModel coverPage) {
        CoverPage = coverPage;
    }

    public YBPageModel getTitlePage() {
        return TitlePage;
    }

    public void setTitlePage(YBPageModel titlePage) {
        TitlePage = titlePage;
    }

    public YBPageModel getFamilyInfo() {
        return FamilyInfo;
    }

    public void setFamilyInfo(YBPageModel familyInfo) {
        FamilyInfo = familyInfo;
    }

    public YBFileModel getChildVideo() {
        return ChildVideo;
    }

    public void setChildVideo(YBFileModel childVideo) {
        ChildVideo = childVideo;
    }

    public int getIsSetWorkbookBg() {
        return IsSetWorkbookBg;
    }

    public void setIsSetWorkbookBg(int isSetWorkbookBg) {
        IsSetWorkbookBg = isSetWorkbookBg;
    }

    public List<YBPageModel> getWorkbook() {
        return Workbook;
    }

    public void setWorkbook(List<YBPageModel> workbook) {
        Workbook = workbook;
    }

    public List<YBPageModel> getPageList() {
        return PageList;
    }

    public void setPageList(List<YBPageModel> pageList) {
        PageList = pageList;
    }
}
