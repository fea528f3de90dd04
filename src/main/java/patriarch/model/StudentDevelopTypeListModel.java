package patriarch.model;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 行为习惯类型
 */
public class StudentDevelopTypeListModel extends BaseEntity {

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
