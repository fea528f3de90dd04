package patriarch.more.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * Reply of the child's workbook file list: code, message and data. data holds the workbook count
 * and the workbooks grouped by date; every list stays null until set.
 */
public class MessageChildFourEntity extends BaseEntity {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int workBookNum;
        private List<WorkBookDateListBean> workBookDateList;

        public int getWorkBookNum() {
            return workBookNum;
        }

        public void setWorkBookNum(int workBookNum) {
            this.workBookNum = workBookNum;
        }

        public List<WorkBookDateListBean> getWorkBookDateList() {
            return workBookDateList;
        }

        public void setWorkBookDateList(List<WorkBookDateListBean> workBookDateList) {
            this.workBookDateList = workBookDateList;
        }

        /**
         * One date with the workbooks added on it.
         */
        public static class WorkBookDateListBean {

            private String date;
            private List<WorkBookListBean> workBookList;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<WorkBookListBean> getWorkBookList() {
                return workBookList;
            }

            public void setWorkBookList(List<WorkBookListBean> workBookList) {
                this.workBookList = workBookList;
            }

            public static class WorkBookListBean {

                private String studentId;
                private String activityId;
                private String bookName;
                private String thumbnail;
                private String filePath;

                public String getStudentId() {
                    return studentId;
                }

                public void setStudentId(String studentId) {
                    this.studentId = studentId;
                }

                public String getActivityId() {
                    return activityId;
                }

                public void setActivityId(String activityId) {
                    this.activityId = activityId;
                }

                public String getBookName() {
                    return bookName;
                }

                public void setBookName(String bookName) {
                    this.bookName = bookName;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                public String getFilePath() {
                    return filePath;
                }

                public void setFilePath(String filePath) {
                    this.filePath = filePath;
                }
            }
        }
    }
}
