/*
 * Read-only menu for one meal period: a type name, a type icon and a list of dishes, each with a
 * name and an icon. Every member has a getter only.
 */
package patriarch.home.entity;

import java.util.List;

/**
 * 一个餐点时段的餐谱 (javaApi/cook/getFoodDayList 的 data[] 元素)。
 */
public class HomeFoodBannerEntity {

    private String typeName;
    private String typeIcon;
    private List<FoodListBean> foodList;

    public String getTypeName() {
        return typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show in this object.
     */
    public List<FoodListBean> getFoodList() {
        return foodList;
    }

    public static class FoodListBean {
        private String foodName;
        private String foodIcon;

        public String getFoodName() {
            return foodName;
        }

        public String getFoodIcon() {
            return foodIcon;
        }
    }
}
