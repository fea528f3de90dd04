/*
 * Response wrapper built on BaseEntity: an int ResponseStatus plus a list of DataBean entries,
 * each carrying an Id, a DisplayName and a Tag as Strings.
 */
package patriarch.check_in_out_duty.mvp.model;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class DicModel extends BaseEntity {

    private int ResponseStatus;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        ResponseStatus = responseStatus;
    }

    /**
     * Id : 23aa3c60-8386-e711-814d-246e96dc6904
     * DisplayName : 感冒
     */

    private List<DataBean> Data;

    /**
     * Returns the stored list reference; it is null when Data was never set.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String Id;
        private String DisplayName;
        /**
         * Not among the sample keys above, so it reads null when the source leaves it out.
         */
        private String Tag;

        public String getTag() {
            return Tag;
        }

        public void setTag(String tag) {
            Tag = tag;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String DisplayName) {
            this.DisplayName = DisplayName;
        }
    }
}
