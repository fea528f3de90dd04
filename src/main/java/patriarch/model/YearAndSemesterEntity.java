/*
 * List reply of a child's school years. Each DataBean has an id, a label, start and end dates and
 * its semesterList, and each SemesterListBean has the same shape one level down. All dates are
 * strings, read-only, and null when absent.
 */
package patriarch.model;

import java.util.List;

import patriarch.more.entity.ListReplyEntity;

/**
 * 孩子的学年及各学年的学期
 */
public class YearAndSemesterEntity extends ListReplyEntity<YearAndSemesterEntity.DataBean> {

    public static class DataBean {

        private String yearId;
        private String year;
        private String startDate;
        private String endDate;
        /**
         * Null rather than empty when a year has no semesters, so check it before iterating.
         */
        private List<SemesterListBean> semesterList;

        public String getYearId() {
            return yearId;
        }

        public String getYear() {
            return year;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public List<SemesterListBean> getSemesterList() {
            return semesterList;
        }

        public static class SemesterListBean {

            private String semesterId;
            private String semester;
            private String startDate;
            private String endDate;

            public String getSemesterId() {
                return semesterId;
            }

            public String getSemester() {
                return semester;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }
        }
    }
}
