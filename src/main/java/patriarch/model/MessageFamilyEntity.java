/*
 * List reply whose items are family tasks grouped by date. Each DataBean holds a date string and
 * its homeworkList; each HomeworkListBean is one task with its teacher, show time, names, content
 * and goalList; each GoalListBean holds only a goalName. None of the nested types has a setter.
 * Lists left unset are null, not empty, so callers iterating homeworkList or goalList must check
 * for null first.
 */
package patriarch.model;

import java.util.List;

import patriarch.more.entity.ListReplyEntity;

/**
 * 家庭任务消息：按日期分组
 */
public class MessageFamilyEntity extends ListReplyEntity<MessageFamilyEntity.DataBean> {

    public static class DataBean {
        private String date;
        private List<HomeworkListBean> homeworkList;

        public String getDate() {
            return date;
        }
        public List<HomeworkListBean> getHomeworkList() {
            return homeworkList;
        }

        public static class HomeworkListBean {
            private String id;
            private String headPhoto;
            private String teacherName;
            private String showTime;
            /**
             * An int flag; this class gives its values no meaning, and it reads 0 when absent.
             */
            private int isJoin;
            private String workName;
            private String content;
            private String activityName;
            private List<GoalListBean> goalList;

            public String getId() {
                return id;
            }
            public String getHeadPhoto() {
                return headPhoto;
            }
            public String getTeacherName() {
                return teacherName;
            }
            public String getShowTime() {
                return showTime;
            }
            public int getIsJoin() {
                return isJoin;
            }
            public String getWorkName() {
                return workName;
            }
            public String getContent() {
                return content;
            }
            public String getActivityName() {
                return activityName;
            }
            public List<GoalListBean> getGoalList() {
                return goalList;
            }

            /**
             * Holds only a name. These goals carry no reach state, unlike the teaching-target
             * goals.
             */
            public static class GoalListBean {
                private String goalName;

                public String getGoalName() {
                    return goalName;
                }
            }
        }
    }
}
