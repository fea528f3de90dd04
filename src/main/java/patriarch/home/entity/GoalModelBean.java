/*
 * Holds a goals response: a ResponseStatus and an ArrayList of GoalModelEntity items. Each item
 * names a goal with its id, text content, activity id, an integer confirm flag and an ObsId
 * string.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.ArrayList;

public class GoalModelBean extends BaseEntity{

    /**
     * Data : [{"GoalId":"9dd60a6f90e644a8ba59bba7ef5a7c78","GoalName":"奔跑","Content":"速度和耐力","ActivityId":"10feef5ee45247579efda4607011ee91","IsConfirm":1,"ObsId":"GoalObserveModel"}]
     * ResponseStatus : 1
     * ResponseMsg :
     */

    private int ResponseStatus;
    /**
     * Declared as ArrayList rather than List, so setData accepts only an ArrayList. getData
     * returns that same instance.
     */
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
     * GoalObserveModelBean declares its own nested class with this same simple name but different
     * fields. Code that uses both must qualify them, for example GoalModelBean.GoalModelEntity.
     */
    public static class GoalModelEntity {
        /**
         * GoalId : 9dd60a6f90e644a8ba59bba7ef5a7c78
         * GoalName : 奔跑
         * Content : 速度和耐力
         * ActivityId : 10feef5ee45247579efda4607011ee91
         * IsConfirm : 1
         * ObsId : GoalObserveModel
         */

        private String GoalId;
        private String GoalName;
        private String Content;
        private String ActivityId;
        /**
         * IsConfirm is an int flag, 1 in the sample, and reads 0 when never set.
         */
        private int IsConfirm;
        /**
         * ObsId is stored as free text with no format checks.
         */
        private String ObsId;

        public String getGoalId() {
            return GoalId;
        }

        public void setGoalId(String GoalId) {
            this.GoalId = GoalId;
        }

        public String getGoalName() {
            return GoalName;
        }

        public void setGoalName(String GoalName) {
            this.GoalName = GoalName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getActivityId() {
            return ActivityId;
        }

        public void setActivityId(String ActivityId) {
            this.ActivityId = ActivityId;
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
