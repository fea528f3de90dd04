package patriarch.model;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 行为习惯关联的家庭任务
 */
public class StudentDevelopHomeworkListModel extends BaseEntity {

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
        private String homeworkId;
        private String title;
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
