/*
 * List reply of family tasks tied to a habit. Each DataBean has a homeworkId, a title and an int
 * completeStatus.
 */
package patriarch.model;

import patriarch.more.entity.ListReplyEntity;

/**
 * 行为习惯关联的家庭任务
 */
public class StudentDevelopHomeworkListModel extends ListReplyEntity<StudentDevelopHomeworkListModel.DataBean> {

    public static class DataBean {
        private String homeworkId;
        private String title;
        /**
         * An int status that defaults to 0; no values are defined in this class.
         */
        private int completeStatus;

        public String getHomeworkId() {
            return homeworkId;
        }
        public String getTitle() {
            return title;
        }
        public int getCompleteStatus() {
            return completeStatus;
        }
    }
}
