package patriarch.more.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

import patriarch.model.UserStudentModel;

/**
 * Reply listing the children related to the current user: code, message and data. data stays
 * null until set.
 */
public class RelationChildListModel extends BaseEntity {

    private int code;
    private String message;
    private List<UserStudentModel> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<UserStudentModel> getData() {
        return data;
    }

    public void setData(List<UserStudentModel> data) {
        this.data = data;
    }
}
