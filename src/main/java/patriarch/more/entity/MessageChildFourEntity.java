package patriarch.more.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * Reply of the child's workbook file list: code and data. data holds the workbook count and the
 * workbooks grouped by date; every list stays null until set.
 */
public class MessageChildFourEntity extends BaseEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int workBookNum;
        private List<WorkBookDateListBean> workBookDateList;

        public int getWorkBookNum() {
            return workBookNum;
        }

        public List<WorkBookDateListBean> getWorkBookDateList() {
            return workBookDateList;
        }

        /**
         * One date and the workbooks of that date.
         */
        public static class WorkBookDateListBean {

            private String date;
            private List<WorkBookListBean> workBookList;

            public String getDate() {
                return date;
            }

            public List<WorkBookListBean> getWorkBookList() {
                return workBookList;
            }

            /**
             * One workbook file: its student, activity, name, thumbnail and file path.
             */
            public static class WorkBookListBean {

                private String studentId;
                private String activityId;
                private String bookName;
                private String thumbnail;
                private String filePath;

                public String getStudentId() {
                    return studentId;
                }

                public String getActivityId() {
                    return activityId;
                }

                public String getBookName() {
                    return bookName;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getFilePath() {
                    return filePath;
                }
            }
        }
    }
}
