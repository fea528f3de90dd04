package patriarch.model;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 观察记录消息：按日期分组
 */
public class MessageObsRecordEntity extends BaseEntity {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private List<ObsListBean> obsList;

        public String getDate() {
            return date;
        }
        public List<ObsListBean> getObsList() {
            return obsList;
        }

        public static class ObsListBean {
            private String obsId;
            private String activityId;
            private String activityName;
            private String headPhoto;
            private String teacherName;
            private String showTime;
            private String obsContent;

            public String getObsId() {
                return obsId;
            }
            public String getActivityId() {
                return activityId;
            }
            public String getActivityName() {
                return activityName;
            }
            public String getHeadPhoto() {
                return headPhoto;
            }
            public String getTeacherName() {
                return teacherName;
            }
            public String getShowTime() {
                return showTime;
            }
            public String getObsContent() {
                return obsContent;
            }
        }
    }
}
