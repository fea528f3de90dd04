/*
 * Pairs one yearbook list item's page data with its type code.
 */
package patriarch.yearbook.mvp.model;

/**
 * 制作纪念册列表的一项：type 为页面类型（封面、扉页、家庭信息、视频、作品、成长页），object 为该类型的页面数据
 */
public class YBAdapterModel {

    /**
     * Untyped, so it is cast to the class matching type before use.
     */
    private Object object;
    private int type;

    public YBAdapterModel(Object object, int type) {
        this.object = object;
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public int getType() {
        return type;
    }
}
