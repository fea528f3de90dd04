/*
 * Activity list grouped by date. The list reply from ListReplyEntity holds DataBean entries, each
 * pairing a date with its activities. Each ActivityListBean carries the activity's id and name, a
 * cover image, theme, grade, semester type and subject labels, the coaching teachers' names and a
 * field name with its colour. Every field has only a getter.
 */
package patriarch.model;

import java.util.List;

import patriarch.more.entity.ListReplyEntity;

/**
 * 活动参与：按日期分组的活动列表
 */
public class ActiveParticipateEntity extends ListReplyEntity<ActiveParticipateEntity.DataBean> {

    public static class DataBean {
        private String date;
        /**
         * Null when the response carries no activities for the date.
         */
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
            private String coverImg;
            private String themeName;
            private String gradeName;
            private String semesterTypeName;
            private String subjectName;
            /**
             * May hold several teachers' names; null when the response has none.
             */
            private List<String> coachTeacherNameList;
            private String fieldName;
            /**
             * Kept as text; nothing here parses the colour.
             */
            private String fieldColor;

            public String getActivityId() {
                return activityId;
            }
            public String getActivityName() {
                return activityName;
            }
            public String getCoverImg() {
                return coverImg;
            }
            public String getThemeName() {
                return themeName;
            }
            public String getGradeName() {
                return gradeName;
            }
            public String getSemesterTypeName() {
                return semesterTypeName;
            }
            public String getSubjectName() {
                return subjectName;
            }
            public List<String> getCoachTeacherNameList() {
                return coachTeacherNameList;
            }
            public String getFieldName() {
                return fieldName;
            }
            public String getFieldColor() {
                return fieldColor;
            }
        }
    }
}
