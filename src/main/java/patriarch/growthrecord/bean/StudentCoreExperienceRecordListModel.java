/*
 * Binds the core-experience record list to PageListBean, which carries code, data and pageInfo,
 * and defines each row: the activity, its field and target names, content text and completion
 * status.
 */
package patriarch.growthrecord.bean;

/**
 * 核心经验发展档案 (javaApi/studentRecord/getStudentCoreExperienceRecordList): code, data[],
 * pageInfo{total}.
 */
public class StudentCoreExperienceRecordListModel extends PageListBean<StudentCoreExperienceRecordListModel.DataBean> {

    public static class DataBean {
        private String activityId;
        private String activityName;
        private String fieldName;
        private String targetName;
        private String content;
        /**
         * 1 已完成
         */
        private int completeStatus;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getTargetName() {
            return targetName;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns the raw status; only 1 is documented, and an absent value reads as 0.
         */
        public int getCompleteStatus() {
            return completeStatus;
        }
    }
}
