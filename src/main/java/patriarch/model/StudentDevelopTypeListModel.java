/*
 * List reply of habit types. Each DataBean is an id with the displayName shown for it; both are
 * read-only and null when absent.
 */
package patriarch.model;

import patriarch.more.entity.ListReplyEntity;

/**
 * 行为习惯类型
 */
public class StudentDevelopTypeListModel extends ListReplyEntity<StudentDevelopTypeListModel.DataBean> {

    public static class DataBean {
        private String id;
        private String displayName;

        public String getId() {
            return id;
        }
        public String getDisplayName() {
            return displayName;
        }
    }
}
