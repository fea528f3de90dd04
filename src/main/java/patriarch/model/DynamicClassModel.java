package patriarch.model;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 班级动态列表
 */
public class DynamicClassModel extends BaseEntity {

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

    /** 一条班级动态，字段同动态详情 */
    public static class DataBean extends DynamicDetailBean {
    }
}
