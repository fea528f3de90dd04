/*
 * Carries a page id together with a body height and a body weight. All three are plain strings,
 * and the class stores and returns them with no parsing, unit handling or checks.
 */
package patriarch.yearbook.mvp.model;

/**
 * 修改宝贝信息
 */
public class UpdateYBChildInfoModel {
    private String PageId;
    private String BodyHeight;
    private String BodyWeight;

    public String getPageId() {
        return PageId;
    }

    public void setPageId(String pageId) {
        PageId = pageId;
    }

    public String getBodyHeight() {
        return BodyHeight;
    }

    public void setBodyHeight(String bodyHeight) {
        BodyHeight = bodyHeight;
    }

    public String getBodyWeight() {
        return BodyWeight;
    }

    public void setBodyWeight(String bodyWeight) {
        BodyWeight = bodyWeight;
    }
}
