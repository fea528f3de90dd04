/*
 * Holds the growth-book list as a status code and a flat list of books, each with its id, name,
 * link, cover, class, status code, reminder text, dates and three flags, all read through getters
 * only.
 */
package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 宝宝成长绘本 / 纪念册 (javaApi/growthBook/queryBatchList): code, data[].
 */
public class YearBookListBean extends BaseEntity {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bookId;
        private String bookName;
        private String bookUrl;
        private String coverImg;
        private String className;
        /**
         * 历史数据（旧的纪念册管理）与当前数据的状态码含义不同
         */
        private int bookStatus;
        private String alertWord;
        private String completeDate;
        /**
         * 截止日期 yyyy-MM-dd
         */
        private String endDate;
        /**
         * Arrives as its own int rather than being derived from endDate here, and reads as 0 when
         * absent.
         */
        private int daysRemainder;
        /**
         * Three independent booleans, each false when absent; nothing in this class keeps history
         * and latest from both being true.
         */
        private boolean history;
        private boolean latest;
        private boolean allowPrint;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookUrl() {
            return bookUrl;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getClassName() {
            return className;
        }

        /**
         * Returned as sent; since its meaning differs between history and current books, check
         * isHistory() before mapping the number to a label.
         */
        public int getBookStatus() {
            return bookStatus;
        }

        public String getAlertWord() {
            return alertWord;
        }

        public String getCompleteDate() {
            return completeDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getDaysRemainder() {
            return daysRemainder;
        }

        public boolean isHistory() {
            return history;
        }

        public boolean isLatest() {
            return latest;
        }

        public boolean isAllowPrint() {
            return allowPrint;
        }
    }
}
