/*
 * Single-object reply for one habit's details: type name, content, completion date and status,
 * business type, and activity and area names. Everything is read-only and is null or 0 when
 * missing.
 */
package patriarch.model;

/**
 * 行为习惯详情
 */
public class StudentDevelopItemDetailModel extends DataReplyEntity<StudentDevelopItemDetailModel.DataBean> {

    public static class DataBean {
        private String typeName;
        private String content;
        private String completedDate;
        /**
         * completeStatus and businessType are bare ints; this class assigns no meaning to their
         * values.
         */
        private int completeStatus;
        private int businessType;
        private String activityName;
        private String areaName;

        public String getTypeName() {
            return typeName;
        }
        public String getContent() {
            return content;
        }
        public String getCompletedDate() {
            return completedDate;
        }
        public int getCompleteStatus() {
            return completeStatus;
        }
        public int getBusinessType() {
            return businessType;
        }
        public String getActivityName() {
            return activityName;
        }
        public String getAreaName() {
            return areaName;
        }
    }
}
