package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * A page of a javaApi list: code, data[], pageInfo{total} (the representation and core-experience lists).
 */
public class PageListBean<T> extends BaseEntity {

    private int code;
    private List<T> data;
    private PageInfoBean pageInfo;

    public int getCode() {
        return code;
    }

    public List<T> getData() {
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
}
