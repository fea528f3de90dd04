package patriarch.more.entity;

import com.eldevio.common.model.BaseEntity;

import java.util.List;

/**
 * A platform reply whose data is one list: code and the items of type T in data, which stays null
 * until set.
 */
public class ListReplyEntity<T> extends BaseEntity {

    private int code;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }
}
