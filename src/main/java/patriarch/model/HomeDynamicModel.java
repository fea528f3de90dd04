/*
 * Home-page event that pairs an int type with the DynamicModel it concerns. Both are plain get/set
 * and start as 0 and null.
 */
package patriarch.model;

/**
 * 首页动态变化消息
 */
public class HomeDynamicModel {

    private int type;
    private DynamicModel dynamicModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DynamicModel getDynamicModel() {
        return dynamicModel;
    }

    public void setDynamicModel(DynamicModel dynamicModel) {
        this.dynamicModel = dynamicModel;
    }
}
