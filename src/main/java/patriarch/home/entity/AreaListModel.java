/*
 * Holds the activity-area list as a status code and a list of areas, each with a name, cover image
 * and region code.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 场地器材列表 (javaApi/activityArea/queryByCond): code, message, data[].
 */
public class AreaListModel extends BaseEntity {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String areaName;
        private String coverImage;
        /**
         * 0室内，其他室外
         */
        private int region;

        public String getAreaName() {
            return areaName;
        }

        public String getCoverImage() {
            return coverImage;
        }

        /**
         * Returns the raw code; a missing value also reads as 0, which falls on the indoor side.
         */
        public int getRegion() {
            return region;
        }
    }
}
