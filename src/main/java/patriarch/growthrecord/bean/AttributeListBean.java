package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 特色化分享列表 (javaApi/characterizationShare/list): code, data[], pageInfo{total}.
 */
public class AttributeListBean extends BaseEntity {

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
        private String coverImg;
        private String showTime;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getShowTime() {
            return showTime;
        }
    }
}
