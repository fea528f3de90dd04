/*
 * Holds a response status code and a list of Id/DicName pairs as a plain data object with no
 * logic. The status starts at 0 and the list stays null until setData is called.
 */
package patriarch.baby_center.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class BabyCollectionClassEntity extends BaseEntity {

    private int ResponseStatus;
    private List<DataBean> Data;

    public BabyCollectionClassEntity() {

    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    /**
     * Returns the stored list object itself, so changes made through it also change this entity.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * DataBean declares only this two-argument constructor, so Java gives it no no-argument
         * one. Callers must supply both values, and either may be null.
         */
        public DataBean(String id, String dicName) {
            Id = id;
            DicName = dicName;
        }

        private String Id;
        private String DicName;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getDicName() {
            return DicName;
        }

        public void setDicName(String DicName) {
            this.DicName = DicName;
        }
    }
}
