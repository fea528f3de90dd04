/*
 * Holds a server response listing people with a visibility flag each: a status code plus DataBean
 * rows carrying name, ids, type and head photo, all as plain getter/setter fields.
 */
package patriarch.interflow.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

public class WhoCanSeeEntity extends BaseEntity {

    private int ResponseStatus;
    /**
     * Null until setData; the given list reference is stored as is.
     */
    private List<DataBean> Data;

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

    public static class DataBean {

        /**
         * Unlike the int flags in DynamicMessageEntity, IsVisible is a real boolean defaulting to
         * false; its getter is named getIsVisible rather than isIsVisible.
         */
        private boolean IsVisible;
        private String FullName;
        /**
         * Type is an int code with no values defined in this class.
         */
        private int Type;
        private String UserId;
        private String StudentId;
        private String HeadPhoto;

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getStudentId() {
            return StudentId;
        }

        public void setStudentId(String studentId) {
            StudentId = studentId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public boolean getIsVisible() {
            return IsVisible;
        }

        public void setIsVisible(boolean IsVisible) {
            this.IsVisible = IsVisible;
        }

        public String getHeadPhoto() {
            return HeadPhoto;
        }

        public void setHeadPhoto(String HeadPhoto) {
            this.HeadPhoto = HeadPhoto;
        }
    }
}
