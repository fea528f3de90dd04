package patriarch.model;

import com.eldevio.common.model.BaseEntity;


/**
 * 行为习惯详情
 */
public class StudentDevelopItemDetailModel extends BaseEntity {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String typeName;
        private String content;
        private String completedDate;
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
