package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 核心经验发展档案 (javaApi/studentRecord/getStudentCoreExperienceRecordList): code, data[],
 * pageInfo{total}.
 */
public class StudentCoreExperienceRecordListModel extends BaseEntity {

    private int code;
    private List<DataBean> data;
    private PageInfoBean pageInfo;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {
        private int total;

        public int getTotal() {
            return total;
        }
    }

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

        public int getCompleteStatus() {
            return completeStatus;
        }
    }
}
