/*
 * Read-only list of extension goals: a status int and goals, each with an id, a name and a
 * finished flag.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 活动延伸目标列表: ResponseStatus, Data[].
 */
public class TaskTargetEntity extends BaseEntity {

    private int ResponseStatus;
    private List<DataBean> Data;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String ID;
        private String GoalName;
        private boolean IsFinish;

        public String getID() {
            return ID;
        }

        public String getGoalName() {
            return GoalName;
        }

        public boolean isIsFinish() {
            return IsFinish;
        }

        /**
         * The only setter in this class. It changes just this held object; nothing here sends the
         * change anywhere.
         */
        public void setIsFinish(boolean IsFinish) {
            this.IsFinish = IsFinish;
        }
    }
}
