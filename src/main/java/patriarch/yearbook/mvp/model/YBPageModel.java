/*
 * Describes one page: its id, number and type, its background and foreground image strings, and
 * the photo entries and text entries placed on it. Those entries are YBFileModel and YBTextModel
 * objects that carry their own positions and order numbers; this class does not sort or renumber
 * them.
 */
package patriarch.yearbook.mvp.model;

import java.util.List;

public class YBPageModel {
    private String PageId;
    /**
     * PageNo and PageType are ints that start at 0, and no numbering or type check happens here.
     */
    private int PageNo;             //页码
    private int PageType;           //页面类型
    private String Background;      //背景图
    private String Foreground;      //前景图
    
    private List<YBFileModel> FileList;//图片信息
    private List<YBTextModel> TextList;//文字信息

    public String getPageId() {
        return PageId;
    }

    public void setPageId(String pageId) {
        PageId = pageId;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public int getPageType() {
        return PageType;
    }

    public void setPageType(int pageType) {
        PageType = pageType;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public String getForeground() {
        return Foreground;
    }

    public void setForeground(String foreground) {
        Foreground = foreground;
    }

    public List<YBFileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<YBFileModel> fileList) {
        FileList = fileList;
    }

    public List<YBTextModel> getTextList() {
        return TextList;
    }

    public void setTextList(List<YBTextModel> textList) {
        TextList = textList;
    }
}
