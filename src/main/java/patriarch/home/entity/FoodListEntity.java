/*
 * Holds a menu-list response: a ResponseStatus and a list of DataBean rows. Each row has a
 * cook-date string, a type id and name, an order number, a grade level and the menu itself as one
 * text block. The sample has four rows that share one date and TypeOrder 1, told apart by
 * GradeLevel 1 to 4.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class FoodListEntity extends BaseEntity {


    /**
     * Data : [{"CookDate":"3月8日","TypeId":"","TypeName":"恬欣（3岁)营养餐谱","TypeOrder":1,"GradeLevel":1,"FoodList":"小餐点：蔬菜饺子\n大餐点：大米饭丨清炒生菜丨番茄牛肉片丨雪菜清炒百叶丨鲜虾丨萝卜煲鸭丨白菜海米汤"},{"CookDate":"3月8日","TypeId":"","TypeName":"童颜（4岁）营养餐谱","TypeOrder":1,"GradeLevel":2,"FoodList":"小餐点：营养豆浆丨五香茶叶蛋\n大餐点：香菇油菜丨海带豆腐汤丨菠萝鸭肉\n主食：大米饭丨土豆丝炒肉"},{"CookDate":"3月8日","TypeId":"","TypeName":"稚美（5岁）营养餐谱","TypeOrder":1,"GradeLevel":3,"FoodList":"小餐点：奶香香梨\n主食：鸡肉蘑菇盖饭丨鸡蓉粉丝汤"},{"CookDate":"3月8日","TypeId":"","TypeName":"容纯（6岁）营养餐谱","TypeOrder":1,"GradeLevel":4,"FoodList":"小餐点：松蛋包\n主食：南瓜丁炒饭丨海带熬肉"}]
     * ResponseStatus : 1
     * ResponseMsg :
     */

    private int ResponseStatus;
    private List<DataBean> Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * CookDate : 3月8日
         * TypeId :
         * TypeName : 恬欣（3岁)营养餐谱
         * TypeOrder : 1
         * GradeLevel : 1
         * FoodList : 小餐点：蔬菜饺子
         * 大餐点：大米饭丨清炒生菜丨番茄牛肉片丨雪菜清炒百叶丨鲜虾丨萝卜煲鸭丨白菜海米汤
         */

        private String CookDate;
        /**
         * TypeId is an empty string in every sample row, so it cannot be relied on to tell rows
         * apart.
         */
        private String TypeId;
        private String TypeName;
        /**
         * TypeOrder and GradeLevel are stored as given. Nothing here sorts the list by them, so
         * any ordering must be applied by the caller.
         */
        private int TypeOrder;
        private int GradeLevel;
        /**
         * FoodList is one string whose sample lines are split by a newline and whose dishes are
         * split by a separator character. This class does not split it.
         */
        private String FoodList;

        public String getCookDate() {
            return CookDate;
        }

        public void setCookDate(String CookDate) {
            this.CookDate = CookDate;
        }

        public String getTypeId() {
            return TypeId;
        }

        public void setTypeId(String TypeId) {
            this.TypeId = TypeId;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public int getTypeOrder() {
            return TypeOrder;
        }

        public void setTypeOrder(int TypeOrder) {
            this.TypeOrder = TypeOrder;
        }

        public int getGradeLevel() {
            return GradeLevel;
        }

        public void setGradeLevel(int GradeLevel) {
            this.GradeLevel = GradeLevel;
        }

        public String getFoodList() {
            return FoodList;
        }

        public void setFoodList(String FoodList) {
            this.FoodList = FoodList;
        }
    }
}
