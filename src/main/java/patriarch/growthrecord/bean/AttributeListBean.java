/*
 * Binds the characterization-share list response to PageListBean, which supplies code, data and
 * pageInfo, so only the per-row shape is defined here.
 */
package patriarch.growthrecord.bean;

/**
 * 特色化分享列表 (javaApi/characterizationShare/list): code, data[], pageInfo{total}.
 */
public class AttributeListBean extends PageListBean<AttributeListBean.DataBean> {

    /**
     * One list row; every field is a string, so showTime is shown as sent without parsing.
     */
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
