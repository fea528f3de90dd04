/*
 * Holds a response status and a two-level list: each DataBean group has a ClassName and its own
 * list of ListClassAcTypeBean entries. The getters return the stored objects themselves and the
 * setters replace them without checks. Any list that was never set stays null.
 */
package patriarch.baby_center.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class BabyCollectionEntity extends BaseEntity {

    private int ResponseStatus;
    private List<DataBean> Data;

    public BabyCollectionEntity() {

    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One group of the response, pairing a ClassName with the entries under it.
     */
    public static class DataBean {

        private String ClassName;
        /**
         * Stays null until set. The getter returns this same list, so edits made through it alter
         * the group.
         */
        private List<ListClassAcTypeBean> ListClassAcType;

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public List<ListClassAcTypeBean> getListClassAcType() {
            return ListClassAcType;
        }

        public void setListClassAcType(List<ListClassAcTypeBean> ListClassAcType) {
            this.ListClassAcType = ListClassAcType;
        }

        /**
         * Each entry carries its own ClassName, separate from the enclosing DataBean's. Nothing in
         * this class keeps the two equal.
         */
        public static class ListClassAcTypeBean {

            private String ActivityTypeName;
            private String ActivityTypeId;
            private String CoverImg;
            private String ClassName;

            public String getActivityTypeId() {
                return ActivityTypeId;
            }

            public void setActivityTypeId(String ActivityTypeId) {
                this.ActivityTypeId = ActivityTypeId;
            }

            public String getCoverImg() {
                return CoverImg;
            }

            public void setCoverImg(String CoverImg) {
                this.CoverImg = CoverImg;
            }

            public String getActivityTypeName() {
                return ActivityTypeName;
            }

            public void setActivityTypeName(String ActivityTypeName) {
                this.ActivityTypeName = ActivityTypeName;
            }

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }
        }
    }
}
