/*
 * List reply of teaching targets grouped by date. DataBean holds a date and activityList, each
 * ActivityListBean holds one activity with its start time and goalList, and each GoalListBean
 * holds a goal name and an isReach flag. Nothing here is settable; unset strings and lists read as
 * null.
 */
package patriarch.model;

import java.util.List;

import patriarch.more.entity.ListReplyEntity;

/**
 * 教学目标消息：按日期分组的活动和目标
 */
public class MessageTeachTargetEntity extends ListReplyEntity<MessageTeachTargetEntity.DataBean> {

    public static class DataBean {
        private String date;
        private List<ActivityListBean> activityList;

        public String getDate() {
            return date;
        }
        public List<ActivityListBean> getActivityList() {
            return activityList;
        }

        public static class ActivityListBean {
            private String activityId;
            private String activityName;
            private String startTime;
            private List<GoalListBean> goalList;

            public String getActivityId() {
                return activityId;
            }
            public String getActivityName() {
                return activityName;
            }
            public String getStartTime() {
                return startTime;
            }
            public List<GoalListBean> getGoalList() {
                return goalList;
            }

            public static class GoalListBean {
                private String goalName;
                /**
                 * An int, not a boolean; it is 0 when absent, and this class defines no other
                 * values.
                 */
                private int isReach;

                public String getGoalName() {
                    return goalName;
                }
                public int getIsReach() {
                    return isReach;
                }
            }
        }
    }
}
