/*
 * List reply whose items are observation records grouped by date. Each DataBean pairs a date
 * string with obsList, and each ObsListBean is one record with its activity, teacher, display time
 * and text. Every field is read-only here and null when absent.
 */
package patriarch.model;

import java.util.List;

import patriarch.more.entity.ListReplyEntity;

/**
 * 观察记录消息：按日期分组
 */
public class MessageObsRecordEntity extends ListReplyEntity<MessageObsRecordEntity.DataBean> {

    public static class DataBean {
        private String date;
        private List<ObsListBean> obsList;

        public String getDate() {
            return date;
        }
        public List<ObsListBean> getObsList() {
            return obsList;
        }

        /**
         * showTime is a string, not a parsed time, and nothing here sorts, so records stay in the
         * order obsList was given.
         */
        public static class ObsListBean {
            private String obsId;
            private String activityId;
            private String activityName;
            private String headPhoto;
            private String teacherName;
            private String showTime;
            private String obsContent;

            public String getObsId() {
                return obsId;
            }
            public String getActivityId() {
                return activityId;
            }
            public String getActivityName() {
                return activityName;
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
            public String getObsContent() {
                return obsContent;
            }
        }
    }
}
