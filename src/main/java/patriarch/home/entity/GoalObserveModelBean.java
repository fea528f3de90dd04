/*
 * Holds an observation-item response: a ResponseStatus and an ArrayList of GoalModelEntity items,
 * each with an item name, an integer confirm flag and an ObsId string.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.ArrayList;

public class GoalObserveModelBean extends BaseEntity{

    /**
     * Data : [{"ItemName":"奔跑","IsConfirm":1,"ObsId":"GoalObserveModel"}]
     * ResponseStatus : 1
     * ResponseMsg :
     */

    private int ResponseStatus;
    private ArrayList<GoalModelEntity> Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public ArrayList<GoalModelEntity> getData() {
        return Data;
    }

    public void setData(ArrayList<GoalModelEntity> Data) {
        this.Data = Data;
    }

    /**
     * Shares its simple name with GoalModelBean.GoalModelEntity but is a distinct class with only
     * ItemName, IsConfirm and ObsId, so instances of the two cannot be assigned to each other.
     */
    public static class GoalModelEntity {
        /**
         * ItemName : 奔跑
         * IsConfirm : 1
         * ObsId : GoalObserveModel
         */

        private String ItemName;
        /**
         * An unset IsConfirm reads 0, while the sample value is 1.
         */
        private int IsConfirm;
        private String ObsId;

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String ItemName) {
            this.ItemName = ItemName;
        }

        public int getIsConfirm() {
            return IsConfirm;
        }

        public void setIsConfirm(int IsConfirm) {
            this.IsConfirm = IsConfirm;
        }

        public String getObsId() {
            return ObsId;
        }

        public void setObsId(String ObsId) {
            this.ObsId = ObsId;
        }
    }
}
