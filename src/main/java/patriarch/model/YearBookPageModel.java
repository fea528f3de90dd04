/*
 * Message holding one int, pageType, for a year-book page; 0 until set.
 */
package patriarch.model;

/**
 * 年册页面消息
 */
public class YearBookPageModel {

    private int pageType;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
