package patriarch.model;

import com.eldevio.common.model.BaseEntity;

/**
 * A platform reply whose data is one object: code, and data of type T (null until set).
 */
public class DataReplyEntity<T> extends BaseEntity {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
