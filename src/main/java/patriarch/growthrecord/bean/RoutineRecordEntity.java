/*
 * Holds a develop-record list response as a status code and a flat list of rows, each with an id,
 * type name, content text, cover image and completion status.
 */
package patriarch.growthrecord.bean;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * 行为习惯 / 动作发展记录 (javaApi/studentRecord/getStudentDevelopRecordList): code, data[].
 */
public class RoutineRecordEntity extends BaseEntity {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String typeName;
        private String content;
        private String coverImage;
        /**
         * 1 已完成
         */
        private int completeStatus;

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getContent() {
            return content;
        }

        public String getCoverImage() {
            return coverImage;
        }

        /**
         * Returns the raw status; only 1 is documented, and an absent value reads as 0.
         */
        public int getCompleteStatus() {
            return completeStatus;
        }
    }
}
