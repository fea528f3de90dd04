/*
 * Models the growth-story response in three levels: a DataBean with the total count, a list of
 * days, and within each day its stories. A reader walks growthStoryDateList and then each day's
 * growthStoryList to build a list grouped by date; growthStoryNum is a separate value and is not
 * computed from the lists here.
 */
package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 成长故事 (javaApi/growthStory/queryGrowthStory): code, data{growthStoryNum,
 * growthStoryDateList[]{date, growthStoryList[]}}.
 */
public class GrowingStoryEntity extends BaseEntity {

    /**
     * Primitive int, so an absent code reads as 0.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 故事总数
         */
        private int growthStoryNum;
        /**
         * Grouped by day; each entry pairs a date string with that day's stories.
         */
        private List<GrowthStoryDateListBean> growthStoryDateList;

        public int getGrowthStoryNum() {
            return growthStoryNum;
        }

        public List<GrowthStoryDateListBean> getGrowthStoryDateList() {
            return growthStoryDateList;
        }

        /**
         * 一天的故事
         */
        public static class GrowthStoryDateListBean {
            private String date;
            private List<GrowthStoryListBean> growthStoryList;

            public String getDate() {
                return date;
            }

            public List<GrowthStoryListBean> getGrowthStoryList() {
                return growthStoryList;
            }

            public static class GrowthStoryListBean {
                /**
                 * 博客（班级动态）id
                 */
                private String id;
                private String title;
                private String coverImg;
                /**
                 * Kept as a raw string; no date parsing happens in this class.
                 */
                private String addTime;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getCoverImg() {
                    return coverImg;
                }

                public String getAddTime() {
                    return addTime;
                }
            }
        }
    }
}
